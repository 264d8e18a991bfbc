package unnamed;

import java.util.List;

/**
 * What the opened camera screen was asked for (filled from the picker options when the screen is opened, reset when
 * it closes): facing, face sign or attendance, offline, self or assisted attendance, the worker and the group's workers.
 */
public final class CameraConfig {
    private static final CameraConfig INSTANCE = new CameraConfig();

    private boolean front;
    private boolean faceSign;
    private boolean offlineAttendance;
    private boolean selfAttendance;
    private String workerId;
    private List<String> workerIdList;

    private CameraConfig() {
        onFinished();
    }

    public static CameraConfig getInstance() {
        return INSTANCE;
    }

    void set(boolean front, boolean faceSign, boolean offlineAttendance, boolean selfAttendance,
             String workerId, List<String> workerIdList) {
        this.front = front;
        this.faceSign = faceSign;
        this.offlineAttendance = offlineAttendance;
        this.selfAttendance = selfAttendance;
        this.workerId = workerId;
        this.workerIdList = workerIdList;
    }

    public boolean isFront() {
        return front;
    }

    public boolean isFaceSign() {
        return faceSign;
    }

    public boolean isOfflineAttendance() {
        return offlineAttendance;
    }

    public boolean isSelfAttendance() {
        return selfAttendance;
    }

    public String getWorkerId() {
        return workerId;
    }

    public List<String> getWorkerIdList() {
        return workerIdList;
    }

    public void onFinished() {
        set(false, false, false, true, null, null);
    }
}
