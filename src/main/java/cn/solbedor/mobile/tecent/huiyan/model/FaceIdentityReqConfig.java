/*
 * Carries the option set for a face identity session as plain mutable state. Text fields hold
 * prompts, alert wording, paths and key material, boolean fields hold video and display switches,
 * and numeric selectors are held as double. Nothing is checked or derived, so each getter returns
 * exactly what its setter last stored. Before any setter runs, the getter returns the Java
 * default: null for text, false for switches and 0.0 for numbers. Setters may be called in any
 * order and any number of times, and the last call wins.
 */
package cn.solbedor.mobile.tecent.huiyan.model;

import java.io.Serializable;

public class FaceIdentityReqConfig implements Serializable {
    /**
     * Stored as given, with no length or format check; the class itself only hands it back through
     * the getter.
     */
    private String aesIV;
    /**
     * Text fields accept null and empty strings alike and return them unchanged, so a caller has
     * to tell unset (null) apart from blank ("").
     */
    private String bottomCustomTips;
    private String bundlePath;
    /**
     * The video check switches start false, so a config built without calling their setters
     * reports false for them.
     */
    private boolean checkVideo;
    private boolean checkWillVideo;
    /**
     * Numeric selectors such as this one are doubles, so a whole value like 1 is stored as 1.0. A
     * consumer needing an int must cast, and under (int) a fractional value such as 1.5 would
     * truncate to 1.
     */
    private double compareType;
    private String customTipsInDetect;
    private String customTipsInUpload;
    private String customerCamReason;
    private String customerWillPermissionReason;
    private double enableTrackLog;
    private String exitAlertLeft;
    private String exitAlertMessage;
    private String exitAlertRight;
    private String exitAlertTitle;
    private boolean forceOrientation;
    /**
     * For the fields with an is prefix (isAbroad, isIpv6, isSimpleMode) the accessors are
     * isAbroad/setAbroad, isIpv6/setIpv6 and isSimpleMode/setSimpleMode. Bean introspection
     * therefore sees the properties abroad, ipv6 and simpleMode, while field-based mappers see the
     * field names, and renaming either side changes what each kind of tool reads or writes.
     */
    private boolean isAbroad;
    private boolean isIpv6;
    private boolean isSimpleMode;
    private double language;
    private boolean manualCookie;
    private boolean mute;
    /**
     * Kept as an opaque string alongside aesIV; no parsing or decoding happens in this class.
     */
    private String publicKey;
    private boolean recordVideo;
    private boolean recordWillVideo;
    private boolean returnVideo;
    private boolean showFailurePage;
    private boolean showSuccessPage;
    private double theme;
    private double tipsLoc;
    private boolean useAdvanceCompare;
    /**
     * The spelling useWindowSecene is carried into its accessors too, so any mapper keyed on the
     * name must use exactly this spelling.
     */
    private boolean useWindowSecene;
    private double windowLevel;

    public String getAesIV() {
        return aesIV;
    }

    public String getBottomCustomTips() {
        return bottomCustomTips;
    }

    public String getBundlePath() {
        return bundlePath;
    }

    public double getCompareType() {
        return compareType;
    }

    public String getCustomTipsInDetect() {
        return customTipsInDetect;
    }

    public String getCustomTipsInUpload() {
        return customTipsInUpload;
    }

    public String getCustomerCamReason() {
        return customerCamReason;
    }

    public String getCustomerWillPermissionReason() {
        return customerWillPermissionReason;
    }

    public double getEnableTrackLog() {
        return enableTrackLog;
    }

    public String getExitAlertLeft() {
        return exitAlertLeft;
    }

    public String getExitAlertMessage() {
        return exitAlertMessage;
    }

    public String getExitAlertRight() {
        return exitAlertRight;
    }

    public String getExitAlertTitle() {
        return exitAlertTitle;
    }

    public double getLanguage() {
        return language;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public double getTheme() {
        return theme;
    }

    public double getTipsLoc() {
        return tipsLoc;
    }

    public double getWindowLevel() {
        return windowLevel;
    }

    public boolean isAbroad() {
        return isAbroad;
    }

    public boolean isCheckVideo() {
        return checkVideo;
    }

    public boolean isCheckWillVideo() {
        return checkWillVideo;
    }

    public boolean isForceOrientation() {
        return forceOrientation;
    }

    public boolean isIpv6() {
        return isIpv6;
    }

    public boolean isManualCookie() {
        return manualCookie;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isRecordVideo() {
        return recordVideo;
    }

    public boolean isRecordWillVideo() {
        return recordWillVideo;
    }

    public boolean isReturnVideo() {
        return returnVideo;
    }

    public boolean isShowFailurePage() {
        return showFailurePage;
    }

    public boolean isShowSuccessPage() {
        return showSuccessPage;
    }

    public boolean isSimpleMode() {
        return isSimpleMode;
    }

    public boolean isUseAdvanceCompare() {
        return useAdvanceCompare;
    }

    public boolean isUseWindowSecene() {
        return useWindowSecene;
    }

    /**
     * Writes isAbroad; the parameter is named abroad, which matches the bean property name rather
     * than the field.
     */
    public void setAbroad(boolean abroad) {
        isAbroad = abroad;
    }

    public void setAesIV(String aesIV) {
        this.aesIV = aesIV;
    }

    public void setBottomCustomTips(String bottomCustomTips) {
        this.bottomCustomTips = bottomCustomTips;
    }

    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    public void setCheckVideo(boolean checkVideo) {
        this.checkVideo = checkVideo;
    }

    public void setCheckWillVideo(boolean checkWillVideo) {
        this.checkWillVideo = checkWillVideo;
    }

    /**
     * Accepts any double, including negatives and NaN, since no range is enforced; the other
     * numeric setters behave the same way.
     */
    public void setCompareType(double compareType) {
        this.compareType = compareType;
    }

    public void setCustomTipsInDetect(String customTipsInDetect) {
        this.customTipsInDetect = customTipsInDetect;
    }

    public void setCustomTipsInUpload(String customTipsInUpload) {
        this.customTipsInUpload = customTipsInUpload;
    }

    public void setCustomerCamReason(String customerCamReason) {
        this.customerCamReason = customerCamReason;
    }

    public void setCustomerWillPermissionReason(String customerWillPermissionReason) {
        this.customerWillPermissionReason = customerWillPermissionReason;
    }

    public void setEnableTrackLog(double enableTrackLog) {
        this.enableTrackLog = enableTrackLog;
    }

    public void setExitAlertLeft(String exitAlertLeft) {
        this.exitAlertLeft = exitAlertLeft;
    }

    public void setExitAlertMessage(String exitAlertMessage) {
        this.exitAlertMessage = exitAlertMessage;
    }

    public void setExitAlertRight(String exitAlertRight) {
        this.exitAlertRight = exitAlertRight;
    }

    public void setExitAlertTitle(String exitAlertTitle) {
        this.exitAlertTitle = exitAlertTitle;
    }

    public void setForceOrientation(boolean forceOrientation) {
        this.forceOrientation = forceOrientation;
    }

    /**
     * As with setAbroad, the parameter ipv6 names the bean property while the stored field is
     * isIpv6.
     */
    public void setIpv6(boolean ipv6) {
        isIpv6 = ipv6;
    }

    public void setLanguage(double language) {
        this.language = language;
    }

    public void setManualCookie(boolean manualCookie) {
        this.manualCookie = manualCookie;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setRecordVideo(boolean recordVideo) {
        this.recordVideo = recordVideo;
    }

    public void setRecordWillVideo(boolean recordWillVideo) {
        this.recordWillVideo = recordWillVideo;
    }

    public void setReturnVideo(boolean returnVideo) {
        this.returnVideo = returnVideo;
    }

    public void setShowFailurePage(boolean showFailurePage) {
        this.showFailurePage = showFailurePage;
    }

    public void setShowSuccessPage(boolean showSuccessPage) {
        this.showSuccessPage = showSuccessPage;
    }

    /**
     * The stored field is isSimpleMode, while the parameter and the bean property are simpleMode.
     */
    public void setSimpleMode(boolean simpleMode) {
        isSimpleMode = simpleMode;
    }

    public void setTheme(double theme) {
        this.theme = theme;
    }

    public void setTipsLoc(double tipsLoc) {
        this.tipsLoc = tipsLoc;
    }

    public void setUseAdvanceCompare(boolean useAdvanceCompare) {
        this.useAdvanceCompare = useAdvanceCompare;
    }

    public void setUseWindowSecene(boolean useWindowSecene) {
        this.useWindowSecene = useWindowSecene;
    }

    public void setWindowLevel(double windowLevel) {
        this.windowLevel = windowLevel;
    }
}
