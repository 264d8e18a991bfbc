package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.blankj.utilcode.util.Utils

/** Toasts, shown on the main thread from any thread; also called YzwToastUtil. */
object ToastUtils {
    private val main = Handler(Looper.getMainLooper())

    fun showShort(text: CharSequence?) = show(text, Toast.LENGTH_SHORT, 0)

    fun showLong(text: CharSequence?) = show(text, Toast.LENGTH_LONG, 0)

    /** The app's toast; [durationMs] > 0 closes it after that many milliseconds. */
    fun showYzwToast(text: CharSequence?, durationMs: Int = 0) =
        show(text, if (durationMs > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT, durationMs)

    private fun show(text: CharSequence?, length: Int, durationMs: Int) {
        if (text.isNullOrEmpty()) return
        main.post {
            val toast = Toast.makeText(Utils.getApp(), text, length)
            toast.show()
            if (durationMs > 0) main.postDelayed({ toast.cancel() }, durationMs.toLong())
        }
    }
}

typealias YzwToastUtil = ToastUtils

fun showYzwToast(text: CharSequence?) = ToastUtils.showYzwToast(text)
