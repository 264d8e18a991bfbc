/*
 * Handles Tencent XG push callbacks, but acts only when a notification is clicked: it reads "api"
 * and "params" from the click's custom content and routes them. If a HomeActivity is open and not
 * stopped, the route goes straight to YzwRouter with a callback that only logs the result.
 * Otherwise HomeActivity is started with the route attached as intent extras. The other callbacks
 * (registration, accounts, tags, attributes, text messages and shown notifications) have empty
 * bodies.
 */
package cn.solbedor.laborxmajor.receiver

import android.content.Context
import android.content.Intent
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.ui.main.HomeActivity
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushRegisterResult
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage
import unnamed.JsonParser
import com.orhanobut.logger.Logger
import unnamed.YzwRouter

// 应用内接收XG推送消息的接口
class YzwPushMessageReceiver : XGPushBaseReceiver() {

    companion object {
        private val TAG = "PushMessageReceiver"

    }

    /**
     * Callback handed to YzwRouter for routes that come from a push; it does nothing except log
     * what the route reports back.
     */
    class PushLogCallback : WebViewBridge.JsCallback{
        override fun callback(data: Any?) {
            Logger.t("PushMessageReceiver").d("callback() called with: data = $data")
        }
    }

    /**
     * Scans the activity list that ActivityUtils keeps and returns the first HomeActivity in it;
     * the nullable cast passes a null result through when none is open.
     */
    private fun findHomeActivity() : HomeActivity?{
        val activityList = ActivityUtils.getActivityList()
        var  homeActivity = activityList.find { it is HomeActivity}
        return homeActivity as HomeActivity?
    }

    override fun onDeleteAccountResult(context: Context?, errorCode: Int, account: String?) {

    }

    override fun onDeleteAttributeResult(context: Context?, errorCode: Int, attribute: String?) {

    }

    override fun onDeleteTagResult(context: Context?, errorCode: Int, tagName: String?) {

    }

    override fun onNotificationClickedResult(context: Context, message: XGPushClickedResult) {
        Logger.t(TAG).d("onNotifyMessageOpened() called with: context = $context, message = $message")

        val customContent = message.customContent
        // A click whose custom content is null or empty is logged and then ignored, so nothing is
        // routed.
        if (customContent.isNullOrEmpty()) return
        Logger.t(TAG).d("onNotifyMessageOpened() extras:$customContent")
        // The custom content is parsed as JSON, and its "api" and "params" fields are both read as
        // strings; params reach the router still as a string and are not parsed here.
        val json = JsonParser(customContent)
        val api = json.key("api").stringValue()
        val params = json.key("params").stringValue()

        val activity =  findHomeActivity()
        val jsPushCallBack = PushLogCallback()
        // When HomeActivity is missing or stopped, HomeActivity is launched with the route as the
        // extras "router_api" and "router_param". FLAG_ACTIVITY_NEW_TASK is needed because the
        // start comes from the application context rather than an activity, and CLEAR_TOP brings
        // an existing HomeActivity forward by finishing whatever sits above it.
        if(activity == null || activity.isStop) {
            val intent = Intent(AppApplication.instance, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("router_api", api)
                putExtra("router_param", params)
            }
            AppApplication.instance.startActivity(intent)
        }else{
            // A live, non-stopped HomeActivity exists, so the route is dispatched in place and its
            // reply goes only to the log.
            YzwRouter.dispatcherRouter(api, params, jsPushCallBack)
        }
    }

    override fun onNotificationShowedResult(context: Context?, message: XGPushShowedResult?) {

    }

    override fun onQueryTagsResult(context: Context?, errorCode: Int, data: String?, operateName: String?) {

    }

    override fun onRegisterResult(context: Context?, errorCode: Int, result: XGPushRegisterResult?) {

    }

    override fun onSetAccountResult(context: Context?, errorCode: Int, account: String?) {

    }

    override fun onSetAttributeResult(context: Context?, errorCode: Int, attribute: String?) {

    }

    override fun onSetTagResult(context: Context?, errorCode: Int, tagName: String?) {

    }

    override fun onTextMessage(context: Context?, message: XGPushTextMessage?) {

    }

    override fun onUnregisterResult(context: Context?, errorCode: Int) {

    }
}
