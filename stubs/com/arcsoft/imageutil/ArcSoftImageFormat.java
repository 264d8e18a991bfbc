// Stand-in for ArcSoft's image utilities (com.arcsoft.imageutil, not served): the image byte layouts.
package com.arcsoft.imageutil;

public enum ArcSoftImageFormat {
    BGR24
}
