/*
 * Explains requested permissions in a bar on the top activity. PermissionParser picks each reason
 * whose group keyword appears in any requested name, and MessageHandler, on the main looper, adds
 * or removes a TextView on the decor view when it receives messages 1 and 2.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils

/** Readable reasons for the permissions being asked for. */
object PermissionParser {
    private val reasons = linkedMapOf(
        "CAMERA" to "相机权限：用于人脸识别打卡、拍照和扫码",
        "LOCATION" to "位置权限：用于判断是否在考勤范围内",
        "STORAGE" to "存储权限：用于选择和保存图片",
        "MEDIA" to "相册权限：用于选择图片",
        "PHONE" to "电话权限：用于人脸识别引擎激活",
        "BLUETOOTH" to "蓝牙权限：用于蓝牙考勤",
    )

    /**
     * Matching is by substring, and lines follow the table order, not the request order. For
     * CAMERA with ACCESS_FINE_LOCATION, the camera line comes before the location line, and each
     * group appears once however many of its permissions match.
     */
    @JvmStatic
    fun parsePermissions(permissions: Array<String>): String =
        reasons.filterKeys { group -> permissions.any { it.contains(group) || group == "MEDIA" && it.contains("READ_MEDIA") } }
            .values.joinToString("\n")
}

/**
 * Shows why permissions are asked for, as a bar at the top of the current screen: what=1 shows `obj` (the text),
 * what=2 hides it.
 */
class MessageHandler : Handler(Looper.getMainLooper()) {
    private var shown: TextView? = null

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> show(ActivityUtils.getTopActivity(), msg.obj?.toString().orEmpty())
            2 -> hide()
        }
    }

    private fun show(activity: Activity?, text: String) {
        // Removing the earlier bar first keeps a single bar even when two show messages arrive.
        hide()
        if (activity == null || text.isEmpty()) return
        val bar = TextView(activity).apply {
            this.text = text
            setBackgroundColor(0xEE333333.toInt())
            setTextColor(0xFFFFFFFF.toInt())
            val padding = DensityUtils.dp2px(12f)
            setPadding(padding, padding, padding, padding)
        }
        (activity.window.decorView as ViewGroup).addView(
            bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
        )
        shown = bar
    }

    private fun hide() {
        shown?.let { (it.parent as? ViewGroup)?.removeView(it) }
        shown = null
    }
}
