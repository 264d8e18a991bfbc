package cn.solbedor.laborxmajor.ui.main

import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.UserInfo
import cn.solbedor.laborxmajor.ui.debug.YzwDebugActivity
import cn.solbedor.laborxmajor.ui.view.dialog.LocationProjectDialog
import cn.solbedor.laborxmajor.utils.AppNoticeManager
import cn.solbedor.laborxmajor.utils.LoginManager
import com.google.gson.reflect.TypeToken
import com.tomey.net.exception.ApiException
import java.io.StringReader
import unnamed.ApiClient
import unnamed.PreferenceStore

class HomeActivity {


    class FunctionObserver<T>(private val function: (value: T?) -> Unit) : Observer<T>,
        FunctionBasedObserver {

        override val functionDelegate: Function<*>
            get() = function

        override fun onChanged(value: T?) = function(value)
        /**
         * Equality goes by the wrapped function, so a new wrapper around the same lambda matches
         * an observer that is already registered.
         */
        override fun equals(other: Any?) = if (other is Observer<*> && other is FunctionBasedObserver) {
            other.functionDelegate == functionDelegate
        } else false

        /**
         * Hashes the same function that equals compares, so equal observers also hash alike.
         */
        override fun hashCode() = functionDelegate.hashCode()
    }

    interface FunctionBasedObserver {
        val functionDelegate: Function<*>
    }


    private class ResetLoginAction(private val noLoginAction: () -> Unit) : () -> Unit {
        override fun invoke() {
            // The stored session id is cleared before the no-login action runs.
            PreferenceStore.getInstance().put("sp_session_id", "")
            noLoginAction.invoke()
        }
    }

    private class SwitchOpenFailureHandler(
        private val normalAction: () -> Unit,
        private val resetLogin: () -> Unit
    ) :
        (Throwable) -> Unit {

        /**
         * Every failure resets the login, whatever the Throwable is.
         */
        override fun invoke(p1: Throwable) {
            resetLogin.invoke()
        }
    }

    // Loads the current user; without a user or a mobile number the login is reset
    private suspend fun checkLoginState(resetLogin: () -> Unit, normalAction: () -> Unit) {
        val url = ApiClient.getBaseUrl(false) + "sys/current"
        val response = ApiClient.apiService.get(url, emptyMap(), emptyMap())
        val resultType = object : TypeToken<HttpBaseResult<UserInfo>>() {}.type
        val dataType = object : TypeToken<UserInfo>() {}.type
        val result: HttpBaseResult<UserInfo> = ApiClient.apiGson.fromJson(response, resultType)
        // A null data serialises to the JSON literal null, which reads back as a null userInfo.
        val dataJson = ApiClient.apiGson.toJson(result.data)
        val userInfo: UserInfo? = if (dataJson == null) {
            null
        } else {
            ApiClient.apiGson.fromJson(StringReader(dataJson), dataType)
        }
        // Any non-zero code fails and throws. Code 3000 also logs out before throwing.
        if (result.code != 0) {
            if (result.code == 3000) {
                //需要重新登录
                LoginManager.logout()
            }
            throw ApiException(url, result.code, result.msg, userInfo)
        }
        // A missing user resets the login on the calling thread. Only the mobile check below
        // switches to the UI thread.
        if (userInfo == null) {
            resetLogin.invoke()
            return
        }
        withUI {
            if (userInfo.mobile.isNullOrEmpty()) {
                resetLogin.invoke()
            } else {
                normalAction.invoke()
            }
        }
    }

    private class DebugEntryClickListener(private val activity: HomeActivity) :
        (t: AppCompatTextView) -> Unit {

        override fun invoke(p1: AppCompatTextView) {
            activity.startActivity(Intent(activity, YzwDebugActivity::class.java))
        }
    }

    class LocationProjectListener(
        private val useCallback: Boolean,
        private val callback: (() -> Unit)?,
        private val activity: HomeActivity,
        private val removeRealTimeNotice: Boolean
    ) : LocationProjectDialog.LocationProjectCallback {


        override fun onAgree(projectId: String) {
            super.onAgree(projectId)
            // With useCallback set, only the callback runs. The project is neither opened nor
            // recorded as handled.
            if (useCallback) {
                callback?.invoke()
            } else {
                activity.viewModel?.openProjectLocation(projectId)
                activity.saveHandledLocationProject(projectId)
                if (removeRealTimeNotice) {
                    AppNoticeManager.removeNotice("real_time_id")
                }
            }
        }

        override fun onCancel(projectId: String) {
            super.onCancel(projectId)
            // A cancelled project is still recorded as handled before the remaining pending
            // projects are shown.
            if (!useCallback) {
                activity.saveHandledLocationProject(projectId)
                activity.foreground(activity.pendingLocationProjects)
                if (removeRealTimeNotice) {
                    AppNoticeManager.removeNotice("real_time_id")
                }
            }
        }

    }

    private suspend fun registerClockRemindTimerInBackground() {
        // The DAO read runs on IO. The timer is registered only when a joined group exists.
        withIO {
            YzwDatabase.get().attendanceGroupDao.lastJoinedAttendanceGroup
        }?.let {
            internalRegisterClockRemindTimer(it)
        }

    }
}
