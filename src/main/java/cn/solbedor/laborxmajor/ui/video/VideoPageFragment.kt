package cn.solbedor.laborxmajor.ui.video

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.Observer
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.entity.VideoType
import com.orhanobut.logger.Logger
import kotlin.jvm.internal.FunctionAdapter
import unnamed.NativeContainerRouter

class VideoPageFragment{
    /**
     * Equality and hash follow the wrapped function, so two wrappers around one function count as
     * the same observer.
     */
    private class FunctionObserver(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) = function(value)
        override fun equals(you: Any?): Boolean = you is Observer<*> && you is FunctionAdapter && functionDelegate == you.functionDelegate
        override fun hashCode(): Int = functionDelegate.hashCode()
        override val functionDelegate: Function<*> get() = function
    }
    /**
     * 标签的ClickableSpan
     */
    private class VideoTypeClickableSpan(val type: VideoType) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            Logger.t("VideoPageFragment").d("onClick: tag:$type")
            // Category tags search by name only; other tags also pass their videoType.
            if (type.isCategory()){
                NativeContainerRouter.startNativeContainerActivity("/worker_edu/search?searchText=${type.videoTypeName}")
            }else {
                NativeContainerRouter.startNativeContainerActivity("/worker_edu/search?videoType=${type.videoType}&searchText=${type.videoTypeName}")
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // Super runs first because it applies the default link color and underline, which the
            // next lines then override.
            super.updateDrawState(ds)
            ds.color = AppApplication.instance.resources.getColor(R.color.report_window_normal)
            ds.isUnderlineText = false
        }
    }
}
