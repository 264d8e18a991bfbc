// Stand-in for ArcSoft ArcFace (com.arcsoft.face, not served; a native engine). A plain engine: online activation (a licence
// server) is always refused; init succeeds; a picture holds a face when the centre square (a third of the shorter side) is not one flat shade; a
// face's feature is the 8x8 grid of mean brightness over that square; two features' similarity is 1 - their mean
// difference / 128 (the same picture scores 1); every face is alive.
package com.arcsoft.face;

import android.content.Context;
import android.graphics.Rect;

import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;

import java.util.List;

public class FaceEngine {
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
        return 0;
    }

    public int unInit() {
        return 0;
    }

    public int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList) {
        int side = Math.min(width, height) / 3;
        Rect rect = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        int min = 255, max = 0;
        for (int v : grid(data, width, height, format, rect)) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        if (max - min > 16) {
            FaceInfo face = new FaceInfo();
            face.setRect(rect);
            faceInfoList.add(face);
        }
        return 0;
    }

    public int extractFaceFeature(byte[] data, int width, int height, int format, FaceInfo faceInfo, FaceFeature feature) {
        int[] grid = grid(data, width, height, format, faceInfo.getRect());
        byte[] bytes = new byte[grid.length];
        for (int i = 0; i < grid.length; i++) {
            bytes[i] = (byte) grid[i];
        }
        feature.setFeatureData(bytes);
        return 0;
    }

    public int compareFaceFeature(FaceFeature feature1, FaceFeature feature2, FaceSimilar faceSimilar) {
        byte[] a = feature1.getFeatureData(), b = feature2.getFeatureData();
        if (a.length != b.length || a.length == 0) {
            faceSimilar.setScore(0f);
            return 0;
        }
        float diff = 0;
        for (int i = 0; i < a.length; i++) {
            diff += Math.abs((a[i] & 0xFF) - (b[i] & 0xFF));
        }
        faceSimilar.setScore(Math.max(0f, 1f - diff / a.length / 128f));
        return 0;
    }

    public int process(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList, int combinedMask) {
        return 0;
    }

    public int getLiveness(List<LivenessInfo> livenessInfoList) {
        LivenessInfo info = new LivenessInfo();
        info.setLiveness(LivenessInfo.ALIVE);
        livenessInfoList.add(info);
        return 0;
    }

    /** Mean brightness of each cell of an 8x8 grid over rect (NV21: the Y plane; BGR24: the mean of the channels). */
    private static int[] grid(byte[] data, int width, int height, int format, Rect rect) {
        int[] sum = new int[64], count = new int[64];
        for (int y = Math.max(0, rect.top); y < Math.min(height, rect.bottom); y++) {
            for (int x = Math.max(0, rect.left); x < Math.min(width, rect.right); x++) {
                int i = y * width + x;
                int v = format == CP_PAF_BGR24
                        ? ((data[i * 3] & 0xFF) + (data[i * 3 + 1] & 0xFF) + (data[i * 3 + 2] & 0xFF)) / 3
                        : data[i] & 0xFF;
                int cell = (y - rect.top) * 8 / rect.height() * 8 + (x - rect.left) * 8 / rect.width();
                sum[cell] += v;
                count[cell]++;
            }
        }
        for (int i = 0; i < 64; i++) {
            sum[i] = count[i] == 0 ? 0 : sum[i] / count[i];
        }
        return sum;
    }
}
