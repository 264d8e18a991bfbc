/*
 * Keeps login state in preference stores. The session id sits in the default store, and the user
 * fields and cached flags sit in the "sp_cache_data" store. isLogin and decryptSessionId are both
 * derived from the stored session id. logout takes the session down in this order: it clears the
 * session values and data cache, removes the push alias, deletes OCR register files in the
 * background, closes the WebSocket, relaunches the launcher activity and posts a LogoutEvent.
 */
package cn.solbedor.laborxmajor.utils

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.faceocr.vm.OcrCameraViewModel
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.ui.splash.YzwLauncherActivity
import cn.solbedor.laborxmajor.ws.WebSocketManager
import com.blankj.utilcode.util.FileUtils
import unnamed.AesUtils
import unnamed.AliasUtils
import unnamed.AppCoroutineScope
import unnamed.EventBusHolder
import unnamed.LogoutEvent
import unnamed.PreferenceStore
import com.orhanobut.logger.Logger

object LoginManager {

    @JvmOverloads
    fun logout(savedInstanceState: Bundle? = null, routerDataUri: Uri? = null) {
        // Writing an empty session id makes isLogin false from this point on.
        PreferenceStore.getInstance().put("sp_session_id", "")
        PreferenceStore.getInstance().put("currentAttendanceGroupEndTime", 0L)
        AppApplication.instance.clearDataCache()
        // The alias is removed using the userId getter, read from "sp_cache_data" after
        // clearDataCache has already run.
        AliasUtils.deleteAlias(AppApplication.instance, userId)
        // File deletion runs in a coroutine on the IO dispatcher, so logout carries on without
        // waiting for the files to be gone.
        AppCoroutineScope.launchWithExceptionCatch(
            block = {
                withIO {
                    Logger.t("LoginManager").d("logout: delete register files")
                    FileUtils.deleteAllInDir(OcrCameraViewModel.OCR_REGISTER_PATH)
                }
            }
        )
        // 1000 is the WebSocket close code for normal closure.
        WebSocketManager.close(1000)
        AppApplication.instance.startActivity(
            Intent(
                AppApplication.instance,
                YzwLauncherActivity::class.java
            ).apply {
                // NEW_TASK is needed because the activity is started from the application context.
                // CLEAR_TOP removes activities above an existing launcher instance in the task.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                // With the default null arguments, the intent gets no extras and no data URI.
                savedInstanceState?.let {
                    putExtras(it)
                }
                data = routerDataUri
            }
        )
        // The LogoutEvent is posted last, after the launcher activity has been requested.
        EventBusHolder.getDefault().post(LogoutEvent())
    }

    val sessionId: String
        get() {
            return PreferenceStore.getInstance().getString("sp_session_id", "")
        }


    val isLogin: Boolean
        get() {
            return sessionId.isNotEmpty()
        }


    var emergencyCount: Int
        get() {
            return PreferenceStore.getInstance("sp_cache_data").getInt("emergencyCount", 0)
        }
        set(value) {
            PreferenceStore.getInstance("sp_cache_data").put("emergencyCount", value)
        }

    /**
     * No decryption is attempted when no session id is stored. Otherwise the stored value goes
     * through AesUtils.stringDecryptBase64AES.
     */
    val decryptSessionId: String
        get() {
            val currentSessionId = sessionId
            return if (currentSessionId.isEmpty()) "" else AesUtils.stringDecryptBase64AES(currentSessionId)
        }

    val userId: String
        get() = PreferenceStore.getInstance("sp_cache_data").getString(
            "userId", ""
        )

    val username: String
        get() = PreferenceStore.getInstance("sp_cache_data").getString(
            "username", ""
        )

    val workerId: String
        get() = PreferenceStore.getInstance("sp_cache_data").getString(
            "workerId", ""
        )

    /**
     * The value is read under the key "workCode".
     */
    val workerCode: String
        get() = PreferenceStore.getInstance("sp_cache_data").getString(
            "workCode", ""
        )

    /**
     * Stored in "sp_cache_data" and reads false until it is set.
     */
    var medicalReportStatus: Boolean
        get() = PreferenceStore.getInstance("sp_cache_data").getBoolean("medicalReportStatus", false)
        set(value) {
            PreferenceStore.getInstance("sp_cache_data").put("medicalReportStatus", value)
        }
}
