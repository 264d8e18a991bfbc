/*
 * Starts a QR/barcode scan screen from the top activity and stores the bridge callback in a
 * companion field, where it can be reached outside this instance. The scan result arrives as a
 * JSON string in onNext. A non-empty code is sent back to the page as success, otherwise the err
 * text is sent back as fail.
 */
package cn.solbedor.laborxmajor.module

import android.content.Intent
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.camera.ScanCodeActivity
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import com.blankj.utilcode.util.ActivityUtils
import unnamed.JsonHelper

class Model_camera {
    companion object {
        /**
         * Holds only one pending scan, so a new scanCode replaces any earlier callback;
         * resetCallback clears it.
         */
        var scanCallback: ScanCallback? = null

        fun resetCallback() {
            scanCallback = null
        }
    }

    fun scanCode(params: String, callback: WebViewBridge.JsCallback) {
        // With no top activity it returns without replying to the page.
        val mActivity = ActivityUtils.getTopActivity() ?: return
        scanCallback = object : ScanCallback(callback) {
            override fun onError(e: Exception) {
                super.onError(e)
                callback.callback(JsResponse("fail", "{'msg':'识别失败'}"))
            }

            override fun onNext(data: String) {
                super.onNext(data)
                val json = JsonHelper(data)
                val code = json.key("code").stringValue("")
                if (code.isEmpty()) {
                    val err = json.key("err").stringValue("")
                    callback.callback(JsResponse("fail", err))
                } else {
                    // Backslashes are escaped before quotes so the backslashes added for quotes
                    // are not doubled; for example a'b becomes a\'b.
                    callback.callback(JsResponse("success", "{'result':'${code.replace("\\", "\\\\").replace("'", "\\'")}'}"))
                }
            }
        }
        mActivity.startActivity(Intent(mActivity, ScanCodeActivity::class.java))
    }
}
