/*
 * Serves file requests from the web page. It resolves app-private picture URIs to real paths,
 * opens a document in a file browser screen, and downloads a file to the phone. Each method reads
 * one key from the JSON params. It replies fail when that key is empty, and the nullable callback
 * makes every reply optional.
 */
package cn.solbedor.laborxmajor.module

import android.content.Intent
import android.net.Uri
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.file.FileBrowserActivity
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import com.blankj.utilcode.util.ActivityUtils
import java.io.File
import unnamed.AppPathUtils
import unnamed.DownloadHelper
import unnamed.JsonHelper
import unnamed.ToastUtils

class Model_file {

    fun getFileRealPath(params: String, callback: WebViewBridge.JsCallback?) {
        val path = JsonHelper(params).key("path").stringValue()
        if (path.isNullOrEmpty()) {
            callback?.callback(JsResponse("fail", "{'msg':'path为空'}"))
            return
        }

        // Only the yzwfile scheme resolves. Any other path, a missing last segment or a missing
        // file falls through to the generic fail below.
        if (path.startsWith("yzwfile://")) {
            val fileName = Uri.parse(path).lastPathSegment
            if (fileName != null) {
                val file = File(AppPathUtils.getInternalAppFilesPath() + File.separator + "yzwPic", fileName)
                if (file.exists()) {
                    callback?.callback(JsResponse("success", "{'realPath':'${file.path}'}"))
                    return
                }
            }
        }

        callback?.callback(JsResponse("fail", "{'msg':'亲，系统出错啦~'}"))
    }

    fun openDocument(params: String, callback: WebViewBridge.JsCallback?) {
        val src = JsonHelper(params).key("src").stringValue()
        if (src.isNullOrEmpty()) {
            callback?.callback(JsResponse("fail", "{'msg':'src为空'}"))
            return
        }
        val activity = ActivityUtils.getTopActivity()
        if (activity == null) {
            callback?.callback(JsResponse("fail", "{'msg':'亲，系统出错啦~'}"))
            return
        }
        // Success is sent before the browser activity starts, so it means the request was
        // accepted, not that the document opened.
        callback?.callback(JsResponse("success"))
        val intent = Intent(activity, FileBrowserActivity::class.java)
        intent.putExtra("param_url", src)

        activity.startActivity(intent)
    }

    fun saveFileToPhone(params: String, callback: WebViewBridge.JsCallback?) {
        val src = JsonHelper(params).key("src").stringValue()
        if (src.isNullOrEmpty()) {
            callback?.callback(JsResponse("fail", "{'msg':'src为空'}"))
            return
        }
        // The download callback receives the saved path, and a null or empty value is treated as
        // failure.
        DownloadHelper.downloadFile(src, true) {
            if (it.isNullOrEmpty()) {
                callback?.callback(JsResponse("fail", "{'msg':'保存失败'}"))
            } else {
                ToastUtils.showShort("保存成功到" + it)
                callback?.callback(JsResponse("success"))
            }
        }
    }
}
