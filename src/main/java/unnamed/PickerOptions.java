/*
 * Collects picker settings through chained setters, each storing one field and returning the same
 * object, so a caller can build the options inline and pass them to a picker service method.
 * Nothing reaches a screen until onDisplay runs, which ConfigDisplayer calls before it starts the
 * activity. onDisplay copies the camera fields into CameraConfig through its set method and
 * overwrites every album field of the shared PickerConfig singleton, so each display replaces what
 * the previous one wrote.
 */
package unnamed;

import com.dalnebex.rximagepicker_extension.MimeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The options a caller passes to a picker service method (album: types, count, columns, theme, capture; camera:
 * facing, face sign, offline / self attendance, worker ids). The service applies them when it opens the screen.
 */
public class PickerOptions {
    /**
     * Only these two are fixed at construction; the rest start at the same defaults PickerConfig
     * starts with (one selectable item, four columns, the same theme), so options left unset write
     * those defaults back.
     */
    private final Set<MimeType> mimeTypes;
    private final boolean mediaTypeExclusive;
    private boolean front;
    private boolean faceSign;
    private boolean offlineAttendance;
    /**
     * This is the only flag that starts true, so a caller must pass false here to turn it off.
     */
    private boolean selfAttendance = true;
    private String workerId;
    private List<String> workerIdList;
    private boolean capture;
    private boolean showSingleMediaType;
    private boolean showOriginalMode;
    private int maxSelectable = 1;
    private boolean countable;
    private int spanCount = 4;
    private int themeId = cn.solbedor.base.R.style.Matisse_Zhihu;

    public PickerOptions(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.mimeTypes = mimeTypes;
        this.mediaTypeExclusive = mediaTypeExclusive;
    }

    public PickerOptions isFront(boolean front) {
        this.front = front;
        return this;
    }

    public PickerOptions isFaceSign(boolean faceSign) {
        this.faceSign = faceSign;
        return this;
    }

    public PickerOptions isOfflineAttendance(boolean offlineAttendance) {
        this.offlineAttendance = offlineAttendance;
        return this;
    }

    public PickerOptions isSelfAttendance(boolean selfAttendance) {
        this.selfAttendance = selfAttendance;
        return this;
    }

    public PickerOptions setWorkerId(String workerId) {
        this.workerId = workerId;
        return this;
    }

    /**
     * Each element goes through String.valueOf, so a numeric id 12 becomes "12" and a null element
     * becomes "null"; a null list throws NullPointerException, and each call replaces the previous
     * list rather than adding to it.
     */
    public PickerOptions setWorkerIdList(List<?> list) {
        workerIdList = new ArrayList<>();
        for (Object id : list) {
            workerIdList.add(String.valueOf(id));
        }
        return this;
    }

    public PickerOptions capture(boolean capture) {
        this.capture = capture;
        return this;
    }

    public PickerOptions showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public PickerOptions showOriginalMode(boolean showOriginalMode) {
        this.showOriginalMode = showOriginalMode;
        return this;
    }

    public PickerOptions maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public PickerOptions countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public PickerOptions spanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public PickerOptions theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    /**
     * Returns this object unchanged; it only ends a chain, and onDisplay reads the fields whether
     * or not it was called.
     */
    public PickerOptions build() {
        return this;
    }

    /** Applies the options to the screen about to open. */
    public void onDisplay() {
        // workerId and workerIdList go out as null unless they were set.
        CameraConfig.getInstance().set(front, faceSign, offlineAttendance, selfAttendance, workerId, workerIdList);
        PickerConfig config = PickerConfig.instance;
        config.mimeTypes = mimeTypes;
        // Either flag turns single-media-type display on: with the constructor flag true,
        // showSingleMediaType(false) still shows one type.
        config.showSingleMediaType = showSingleMediaType || mediaTypeExclusive;
        config.themeId = themeId;
        config.maxSelectable = maxSelectable;
        config.spanCount = spanCount;
        config.capture = capture;
        config.countable = countable;
        config.showOriginalMode = showOriginalMode;
    }
}
