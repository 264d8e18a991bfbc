/*
 * Event carrying an Int flag; the companion names 0 as video ready and 1 as video end.
 */
package cn.solbedor.laborxmajor.event

class VideoPageEvent(val flag: Int) {
    companion object {
        const val FLAG_VIDEO_READY = 0;
        const val FLAG_VIDEO_END = 1;
    }
}
