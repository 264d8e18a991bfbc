/*
 * Reports to the web page whether offline mode can be used, as a "flag" in a success response. For
 * a self check, it also needs a registered face image for the logged-in worker. It finds one by
 * scanning the registration folder inside withIO, then replies inside withUI.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.faceocr.vm.OcrCameraViewModel
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import cn.solbedor.laborxmajor.utils.LoginManager
import unnamed.FileHelper
import com.orhanobut.logger.Logger

 suspend fun offlineReadyJob(
    isSelf: Boolean,
    callback: WebViewBridge.JsCallback
) {
    val selfImageExists = withIO {
        var selfExists = false
        val ocrRegisterPath = OcrCameraViewModel.OCR_REGISTER_PATH
        Logger.t("OfflineApiManager").d("isOfflineReady: isSelf:${isSelf}")
        // a registered face image of the current worker has the worker id before the first "|" of its name
        if (FileHelper.isFileExists(ocrRegisterPath) && isSelf) {
            val workId = LoginManager.workerId
            val files = FileHelper.listFilesInDir(ocrRegisterPath)
            // For example, a file named 42|front.jpg matches worker id 42, and a name without "|"
            // is compared whole.
            selfExists = files.any { it.nameWithoutExtension.split("|")[0] == workId }
        }
        return@withIO selfExists
    }
    withUI {
        if (isSelf) callback.callback(
            JsResponse.getSucceedResponse(
                mapOf(
                    "flag" to (OfflineApiManager.instance
                        .checkIsOfflineReady() && selfImageExists)
                )
            )
        )
        else callback.callback(
            JsResponse.getSucceedResponse(
                mapOf(
                    "flag" to (OfflineApiManager.instance
                        .checkIsOfflineReady())
                )
            )
        )
    }
}
