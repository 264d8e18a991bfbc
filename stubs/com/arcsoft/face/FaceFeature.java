// Stand-in for ArcSoft ArcFace (com.arcsoft.face, not served; a native engine): a face's feature bytes.
package com.arcsoft.face;

public class FaceFeature {
    private byte[] featureData = new byte[0];

    public byte[] getFeatureData() {
        return featureData;
    }

    public void setFeatureData(byte[] featureData) {
        this.featureData = featureData;
    }
}
