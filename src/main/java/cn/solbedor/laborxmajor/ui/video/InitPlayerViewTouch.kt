/*
 * Single-tap handler that waits 250 ms so a double tap can cancel it first. It then opens the
 * document when the tap lands in the document area, or toggles video playback.
 */
package cn.solbedor.laborxmajor.ui.video

import android.view.MotionEvent
import kotlinx.coroutines.delay
import unnamed.isTouchPointIn

/**
 * 初始化 playerView 手势
 */
internal suspend fun initPlayerViewTouch(fragment: VideoPageFragment, motionEvent: MotionEvent) {
    delay(250)
    if (fragment.typeDocumentCheck()){
        if (fragment.binding.ivDocumentArea.isTouchPointIn(motionEvent)){
            fragment.toggleDocument()
        }
        return
    }
    fragment.toggleVideo()
}
