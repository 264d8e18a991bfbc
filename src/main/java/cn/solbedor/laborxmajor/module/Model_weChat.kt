/*
 * Bridges web page calls to WeChat actions: opening a mini program, paying, and sharing links,
 * files, images and mini programs. Each method reads its arguments from the JSON string with
 * JsonTool and passes them to WechatOpenSdkHelper. Most calls also pass the top activity, and the
 * helper gets either the page callback or a result lambda. Methods that check their arguments
 * reply fail themselves before WeChat is reached.
 */
package cn.solbedor.laborxmajor.module

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import cn.solbedor.laborxmajor.utils.WechatOpenSdkHelper
import com.blankj.utilcode.util.ActivityUtils
import java.io.File
import unnamed.AppFilePaths
import unnamed.FileDirHelper
import unnamed.JsonTool
import unnamed.Security5Util

/**
 * @desc   微信模块交互类
 */
class Model_weChat {

    /** 唤起小程序 **/
    fun openMiniProgram(json: String?, callback: WebViewBridge.JsCallback) {
        // The arguments pass through unchecked, and the callback goes to WechatOpenSdkHelper, so
        // any reply to the page comes from there.
        val jsonTool = JsonTool(json)
        WechatOpenSdkHelper.openMiniProgram(
            ActivityUtils.getTopActivity(),
            jsonTool.key("userName").stringValue(),
            jsonTool.key("path").stringValue(),
            jsonTool.key("miniProgramType").intValue(),
            callback
        )
    }

    /** 唤起支付 **/
    fun requestPayment(json: String?, callback: WebViewBridge.JsCallback) {
        val jsonTool = JsonTool(json)
        val prepayId = jsonTool.key("prepayId").stringValue()
        // Each of the four payment fields must be non-empty; the first empty one ends the call
        // with fail, so the helper only runs with all four set.
        if (prepayId.isEmpty()) {
            callback.callback(JsResponse("fail"))
            return
        }
        val nonceStr = jsonTool.key("nonceStr").stringValue()
        if (nonceStr.isEmpty()) {
            callback.callback(JsResponse("fail"))
            return
        }
        val timeStamp = jsonTool.key("timeStamp").stringValue()
        if (timeStamp.isEmpty()) {
            callback.callback(JsResponse("fail"))
            return
        }
        val sign = jsonTool.key("sign").stringValue()
        if (sign.isEmpty()) {
            callback.callback(JsResponse("fail"))
            return
        }
        // The helper reports a Boolean outcome, which becomes the page's success or fail reply.
        WechatOpenSdkHelper.requestPayment(prepayId, nonceStr, timeStamp, sign) {
            if (it) {
                callback.callback(JsResponse("success"))
            } else {
                callback.callback(JsResponse("fail"))
            }
        }
    }

    /** 分享链接或文件 **/
    fun shareFile(json: String?, callback: WebViewBridge.JsCallback) {
        val jsonTool = JsonTool(json)
        val url = jsonTool.key("url").stringValue()
        val filePath = jsonTool.key("filePath").stringValue()
        // At least one of url or filePath is needed; when both are given, url wins and filePath is
        // ignored.
        if (url.isNullOrEmpty() && filePath.isNullOrEmpty()) {
            callback.callback(JsResponse("fail"))
            return
        }
        // 链接
        if (!url.isNullOrEmpty()) {
            WechatOpenSdkHelper.shareFile(ActivityUtils.getTopActivity(), url, null, callback)
            return
        }
        // 文件
        val file = Security5Util.getLocalFile(filePath)
        if (file == null || !file.exists()) {
            callback.callback(JsResponse("fail", "{'msg':'文件不存在'}"))
            return
        }

        // The file is copied into a shareData folder under the app's internal files, which is
        // created if absent, and the copy, not the source, is what gets shared.
        val path = "${AppFilePaths.getInternalAppFilesPath()}/shareData".also {
            FileDirHelper.createOrExistsDir(it)
        }
        if (!Security5Util.fileCopy(file.path, path)) {
            callback.callback(JsResponse("fail"))
            return
        }
        // The copy keeps the source file's name, so it is looked up as shareData/<name>; if it is
        // missing despite a successful copy, the call fails the same way as a missing source.
        val shareFile = File(path, file.name)
        if (!shareFile.exists()) {
            callback.callback(JsResponse("fail", "{'msg':'文件不存在'}"))
            return
        }
        WechatOpenSdkHelper.shareFile(
            ActivityUtils.getTopActivity(),
            shareFile.path,
            file.name,
            null,
            callback
        )
    }

    /**
     * The path is handed to the helper without any check here.
     */
    fun shareImage(json: String?, callback: WebViewBridge.JsCallback) {
        val jsonTool = JsonTool(json)
        val path = jsonTool.key("path").stringValue()
        WechatOpenSdkHelper.shareImage(ActivityUtils.getTopActivity(), path, callback)
    }

    /**
     * Unlike the other methods, the callback may be null here and is passed on as is.
     */
    fun shareMiniProgram(json: String?, callback: WebViewBridge.JsCallback?) {
        val jsonTool = JsonTool(json)
        WechatOpenSdkHelper.shareMiniProgram(
            ActivityUtils.getTopActivity(),
            jsonTool.key("userName").stringValue(),
            jsonTool.key("path").stringValue(),
            jsonTool.key("miniProgramType").intValue(),
            jsonTool.key("title").stringValue(),
            jsonTool.key("description").stringValue(),
            jsonTool.key("hdImageData").stringValue(),
            callback
        )
    }

    fun shareImageToTimeline(json: String?, callback: WebViewBridge.JsCallback) {
        val jsonTool = JsonTool(json)
        WechatOpenSdkHelper.shareImageToTimeline(
            ActivityUtils.getTopActivity(),
            jsonTool.key("imageUrl").stringValue(),
            callback
        )
    }
}
