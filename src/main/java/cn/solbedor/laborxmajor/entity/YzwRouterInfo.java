/*
 * Carries page-display options for a routed URL and passes them between Android components as a
 * Parcelable. Constructors chain down to the four-argument form, which stores the URL, title and
 * two flags and then derives showLandscape from RouterFragmentFactory's pageOrientation setting
 * for that URL. Other flags keep their field initializers unless a setter or parcel changes them.
 * writeToParcel and the Parcel constructor must handle the same twelve values in the same order,
 * because the parcel carries no field names.
 */
package cn.solbedor.laborxmajor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.RouterFragmentFactory;

public class YzwRouterInfo implements Parcelable {
    /**
     * Defaults cascade: showBlack true, then simple false, then title null, so new
     * YzwRouterInfo(url) ends as (url, null, true, false).
     */
    public YzwRouterInfo(String url) {
        this(url, true);
    }

    public YzwRouterInfo(String url, boolean showBlack) {
        this(url, showBlack, false);
    }

    public YzwRouterInfo(String url, boolean showBlack, boolean simple) {
        this(url, null, showBlack, simple);
    }

    public YzwRouterInfo(String url, String title, boolean showBlack) {
        this(url, title, showBlack, false);
    }

    /**
     * Field initializers run before this body, so defaults such as showNavi true are already in
     * place when these fields are assigned.
     */
    public YzwRouterInfo(String url, String title, boolean showBlack, boolean simple) {
        this.url = url;
        this.title = title;
        this.showBlack = showBlack;
        this.isSimple = simple;
        // Must follow the url assignment because the lookup is keyed by url; run earlier it would
        // query with null.
        initShowLandscape();
    }

    private void initShowLandscape() {
        // Looks up pageOrientation for this url with portrait as the fallback; only the exact,
        // case-sensitive string landscape sets the flag, so any other value leaves it false.
        this.showLandscape = "landscape".equals(RouterFragmentFactory.getReadKeyConfig("pageOrientation", url, "portrait"));
    }

    public boolean isShowBlack() {
        return showBlack;
    }

    /**
     * Starts true; none of the setters shown here touch it, so only a parcel read can change it.
     */
    private boolean showNavi = true;

    private boolean showBlack = true;
    /**
     * showMore, showMoreText and moreText start false or null and, among the code shown, are
     * filled only from a parcel.
     */
    private boolean showMore;
    private boolean showMoreText;

    public boolean isShowInsets() {
        return showInsets;
    }

    public void setShowInsets(boolean showInsets) {
        this.showInsets = showInsets;
    }

    private boolean showInsets = true;

    private boolean showLandscape = false;

    public boolean isShowToolbar() {
        return showToolbar;
    }

    public void setShowToolbar(boolean showToolbar) {
        this.showToolbar = showToolbar;
    }

    private boolean showToolbar = true;

    public String getMoreText() {
        return moreText;
    }

    private String moreText;

    public boolean isShowNavi() {
        return showNavi;
    }

    public void setTabPlaceHolder(boolean tabPlaceHolder) {
        this.tabPlaceHolder = tabPlaceHolder;
    }

    private boolean tabPlaceHolder = false;
    /**
     * Null unless a title-taking constructor was used; a null title survives the parcel round trip
     * as null.
     */
    private String title = null;
    private String url;

    public boolean isTabPlaceHolder() {
        return tabPlaceHolder;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public boolean isSimple() {
        return isSimple;
    }

    public void setSimple(boolean simple) {
        isSimple = simple;
    }

    private boolean isSimple;

    public boolean isShowMoreText() {
        return showMoreText;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Changing url does not recompute showLandscape, which stays as derived from the url given at
     * construction.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Reports no file descriptors among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: each write must match a read at the same position in the
        // Parcel constructor, and each boolean is written as one byte, 1 or 0.
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeByte(this.showNavi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showBlack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showMore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showMoreText ? (byte) 1 : (byte) 0);
        dest.writeString(this.moreText);
        dest.writeByte(this.isSimple ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showInsets ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tabPlaceHolder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showLandscape ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showToolbar ? (byte) 1 : (byte) 0);
    }

    /**
     * Assigns fields straight from the parcel and skips initShowLandscape, so showLandscape comes
     * from the sender rather than a fresh lookup.
     */
    public YzwRouterInfo(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        // Any nonzero byte reads as true.
        this.showNavi = in.readByte() != 0;
        this.showBlack = in.readByte() != 0;
        this.showMore = in.readByte() != 0;
        this.showMoreText = in.readByte() != 0;
        this.moreText = in.readString();
        this.isSimple = in.readByte() != 0;
        this.showInsets = in.readByte() != 0;
        this.tabPlaceHolder = in.readByte() != 0;
        this.showLandscape = in.readByte() != 0;
        this.showToolbar = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances from a parcel through the Parcel constructor and allocate
     * typed arrays of them.
     */
    public static final Parcelable.Creator<YzwRouterInfo> CREATOR = new Parcelable.Creator<YzwRouterInfo>() {
        @Override
        public YzwRouterInfo createFromParcel(Parcel source) {
            return new YzwRouterInfo(source);
        }

        @Override
        public YzwRouterInfo[] newArray(int size) {
            return new YzwRouterInfo[size];
        }
    };
}
