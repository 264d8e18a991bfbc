// Stand-in for ArcSoft ArcFace (com.arcsoft.face, not served; a native engine): the similarity of two features.
package com.arcsoft.face;

public class FaceSimilar {
    private float score;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
