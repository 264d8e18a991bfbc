package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.entity.WorkInfo
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge.JsCallback
import cn.solbedor.laborxmajor.utils.LoginManager
import unnamed.AppFilePaths
import unnamed.FileUtils
import java.io.File

/**
 * 登录人信息
 */
internal suspend fun userInfoJob(callback: JsCallback) {
    if (!OfflineApiManager.checkIsOfflineReady()) {
        callback.callback(JsResponse.getFailedResponse())
        return
    }

    val info = withIO {
        loadWorkerInfo()
    }
    withUI {
        // info is null when no worker is stored for workerCode, yet the status is still success.
        callback.callback(JsResponse("success", info))
    }
}

/**
 * Loads the current worker and points its head image at the first stored picture
 * whose file name appears in the worker's image URL.
 */
private fun loadWorkerInfo(): WorkInfo? {
    val workerCode = LoginManager.workerCode
    val workerInfo = YzwDatabase.get().getWorkerDao().getWorkerInfo(workerCode)
    val fileList = FileUtils.listFilesInDir("${AppFilePaths.getInternalAppFilesPath()}${File.separator}yzwPic")
    val imageUrl = workerInfo?.imageUrl
    // Matching is by substring: the first listed file whose name appears anywhere in imageUrl
    // wins.
    val file = fileList.firstOrNull {
        workerInfo != null && imageUrl != null && imageUrl.contains(it.name)
    }
    // With no match, headImg keeps whatever the database stored.
    if (file != null && workerInfo != null) {
        workerInfo.headImg = "yzwfile://files.example/cdn/${file.name}"
    }
    return workerInfo
}

/**
 * Reports a failed response when the user info job throws.
 */
internal fun userInfoFailedHandler(callback: JsCallback): (Throwable) -> Unit = {
    callback.callback(JsResponse.getFailedResponse())
}
