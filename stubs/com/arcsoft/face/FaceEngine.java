// Stand-in for ArcSoft ArcFace (com.arcsoft.face, not served; a native engine). There is no engine here: activation,
// init and every detection call answer MERR_UNSUPPORTED, so the code takes its "engine not available" paths.
package com.arcsoft.face;

import android.content.Context;

import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;

import java.util.List;

public class FaceEngine {
    /** The answer of every engine call in this stand-in: the function is not supported. */
    public static final int MERR_UNSUPPORTED = 3;
    public static final int CP_PAF_NV21 = 2050;
    public static final int CP_PAF_BGR24 = 513;
    public static final int ASF_FACE_DETECT = 1;
    public static final int ASF_FACE_RECOGNITION = 4;
    public static final int ASF_LIVENESS = 128;

    public static int activeOnline(Context context, String appId, String sdkKey) {
        return MERR_UNSUPPORTED;
    }

    public int init(Context context, DetectMode detectMode, DetectFaceOrientPriority orientPriority,
                    int scale, int maxFaceNum, int combinedMask) {
        return MERR_UNSUPPORTED;
    }

    public int unInit() {
        return 0;
    }

    public int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList) {
        return MERR_UNSUPPORTED;
    }

    public int extractFaceFeature(byte[] data, int width, int height, int format, FaceInfo faceInfo, FaceFeature feature) {
        return MERR_UNSUPPORTED;
    }

    public int compareFaceFeature(FaceFeature feature1, FaceFeature feature2, FaceSimilar faceSimilar) {
        return MERR_UNSUPPORTED;
    }

    public int process(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList, int combinedMask) {
        return MERR_UNSUPPORTED;
    }

    public int getLiveness(List<LivenessInfo> livenessInfoList) {
        return MERR_UNSUPPORTED;
    }
}
