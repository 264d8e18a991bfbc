/*
 * Runs one PermissionUtils permission request at a time, using a shared requesting flag and a
 * first-in, first-out queue of deferred calls. Each request keeps only the asked-for permission
 * groups that the app declares, then schedules a delayed message to the shared handler.
 * PermissionUtils gets a callback that cancels that message, passes the result on, and then
 * replays the next queued request. The flag, queue and jobs are shared state, so a queued request
 * can only start after the current request reports a result.
 */
package cn.solbedor.base.permission

import android.annotation.SuppressLint
import android.os.Message
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.MessageHandler
import unnamed.PermissionParser

object PermissionManager {

    private val handler = MessageHandler()

    /**
     * Each entry is a closure that repeats a request call made while another was in flight, and
     * entries run in the order they were added.
     */
    private val pendingRequests = ArrayList<() -> Unit>()

    private var requesting = false

    private var sendJob: Job? = null
    private var removeJob: Job? = null


    /**
     * 请求权限，自己根据返回回调判断是否成功(PermissionUtils.isGranted()也可以)
     */
    @SuppressLint("WrongConstant")
    fun request(
        permissions: Array<String>,
        callback: PermissionUtils.SimpleCallback? = null,
        fullCallback: PermissionUtils.FullCallback? = null
    ) {
        //如果此时正在请求中，放入队列里后续处理
        if (requesting) {
            pendingRequests.add {
                request(permissions, callback, fullCallback)
            }
            return
        }
        requesting = true

        //筛选出app已声明的实际权限
        val pPermissions = ArrayList<String>()
        val aPermissions = PermissionUtils.getPermissions()//app声明了的权限
        permissions.forEach {
            // Each name is expanded as a PermissionConstants group into its member permissions,
            // and members the app does not declare are dropped, so an empty list can still reach
            // the parser.
            PermissionConstants.getPermissions(it).forEach { permission ->
                if (aPermissions.contains(permission))//该权限有被app声明，才处理
                    pPermissions.add(permission)
            }
        }

        //移除消息以及对话框
        val removeAction = {
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessage(2)
        }

        //延迟1s没有而第一次结果回调，出现对话框，加载10s没有回调消失
        val msg = Message.obtain()
        msg.what = 1
        msg.obj = PermissionParser.parsePermissions(pPermissions.toTypedArray())
        // The message goes out only if no callback cancels this job within 1000 ms. Once it is
        // sent, a second job runs removeAction 10000 ms later, and any earlier such job is
        // cancelled first.
        sendJob = GlobalScope.launch {
            delay(1000)
            handler.sendMessage(msg)
            removeJob?.cancel()
            removeJob = GlobalScope.launch {
                delay(10000)
                removeAction()
            }
        }

        //执行队列中的下一个请求
        val onNext = {
            if (pendingRequests.isNotEmpty()) {
                val next = pendingRequests.first()
                pendingRequests.remove(next)
                next()
            }
        }

        PermissionUtils
            .permission(*permissions)
            .callback(
                ActionCallback(
                    removeAction,
                    callback,
                    fullCallback,
                    onNext
                )
            )
            .request()
    }


    private class ActionCallback(
        private val removeAction: () -> Boolean,
        private val callback: PermissionUtils.SimpleCallback?,
        private val fullCallback: PermissionUtils.FullCallback?,
        private val onNext: () -> Unit
    ) : PermissionUtils.FullCallback {

        override fun onDenied(deniedForever: List<String>, denied: List<String>) {
            sendJob?.cancel()
            removeAction()
            callback?.onDenied()
            fullCallback?.onDenied(deniedForever, denied)
            // The flag is cleared before onNext so the replayed queued request passes the
            // requesting check instead of being queued again.
            requesting = false
            onNext()
        }

        override fun onGranted(granted: List<String>) {
            sendJob?.cancel()
            removeAction()
            callback?.onGranted()
            fullCallback?.onGranted(granted)
            requesting = false
            onNext()
        }
    }
}
