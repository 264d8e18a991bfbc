// Stand-in for ArcSoft ArcFace (com.arcsoft.face, not served; a native engine): a liveness answer.
package com.arcsoft.face;

public class LivenessInfo {
    public static final int NOT_ALIVE = 0;
    public static final int ALIVE = 1;
    private int liveness = -1;

    public int getLiveness() {
        return liveness;
    }

    public void setLiveness(int liveness) {
        this.liveness = liveness;
    }
}
