/*
 * Gives SmartRefreshLayout headers a LinearLayout base that answers each RefreshHeader callback
 * with a no-op or a fixed value. A subclass only has to supply getView and can override just the
 * callbacks it needs.
 */
package cn.solbedor.laborxmajor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

abstract class BaseRefreshHeader(
        context: Context,
        attrs: AttributeSet?
) : LinearLayout(context, attrs), RefreshHeader {

    override fun getSpinnerStyle(): SpinnerStyle {
        // With Translate, the header moves down together with the content while it is pulled,
        // instead of staying behind it.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    abstract override fun getView(): View

    override fun onInitialized(kernel: RefreshKernel, headerHeight: Int, maxDragHeight: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The layout waits this many milliseconds, here half a second, after the refresh ends
        // before it closes the header.
        return 500
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

}
