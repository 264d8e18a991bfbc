/*
 * Answers a web page's short vibration request: the type string picks a vibration pattern, the
 * device vibrator plays it once on the top activity's service, and the page is told success or
 * fail.
 */
package cn.solbedor.laborxmajor.module

import android.content.Context
import android.os.Vibrator
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import com.blankj.utilcode.util.ActivityUtils
import unnamed.JsonTool

/**
 * @desc   震动交互类
 */
class Model_vibrate {

    fun vibrateShort(json: String?, callback: WebViewBridge.JsCallback) {
        val type = JsonTool(json).key("type").stringValue()
        // All three accepted types map to the same pattern, 1 ms off then 15 ms on; any other
        // value gives null and a fail reply with no vibration.
        val ls = when (type) {
            "heavy", "medium", "light" -> longArrayOf(1, 15)
            else -> null
        }
        if (ls == null) {
            callback.callback(JsResponse("fail"))
        } else {
            // A repeat index of -1 plays the pattern once instead of looping it.
            val vs = ActivityUtils.getTopActivity().getSystemService(Context.VIBRATOR_SERVICE)
            (vs as Vibrator).vibrate(ls, -1)
            callback.callback(JsResponse("success"))
        }
    }
}
