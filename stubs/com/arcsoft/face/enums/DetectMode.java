// Stand-in for ArcSoft ArcFace (com.arcsoft.face, not served; a native engine): video or image detection.
package com.arcsoft.face.enums;

public enum DetectMode {
    ASF_DETECT_MODE_VIDEO, ASF_DETECT_MODE_IMAGE
}
