package cn.solbedor.laborxmajor.wxapi

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.event.WXEvent
import cn.solbedor.laborxmajor.event.WXPayEvent
import cn.solbedor.laborxmajor.ui.main.HomeActivity
import cn.solbedor.laborxmajor.ui.scheme.SchemaUrlActivity
import cn.solbedor.laborxmajor.utils.WechatOpenSdkHelper

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import unnamed.EventBusHolder
import unnamed.JsonValue
import com.orhanobut.logger.Logger

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WechatOpenSdkHelper.registerApi(application)
        WechatOpenSdkHelper.handleIntent(intent, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        WechatOpenSdkHelper.unRegisterApi(application)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see this one, not the launching
        // intent.
        setIntent(intent)
        WechatOpenSdkHelper.handleIntent(intent, this);
    }

    override fun onReq(req: BaseReq?) {
        Logger.t("WXEntryActivity").d("onReq() called with: req = [${req?.type}]")

        if (req == null) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
            return
        }

        try {
            if (req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req is ShowMessageFromWX.Req) {
                val messageExt = req.message.messageExt

                val router = JsonValue(messageExt).key("router").stringValue()

                val intent = Intent(this, SchemaUrlActivity::class.java)
                intent.data = Uri.parse("laborxmajor://$router")
                startActivity(intent)

                finish()
            } else {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
        } catch (e: Exception) {
            Logger.t("WXEntryActivity").e("onReq: " + e.message)

            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    override fun onResp(baseResp: BaseResp?) {
        Logger.t("WXEntryActivity").d("onResp() called with: baseResp = [$baseResp]")

        if (baseResp == null) {
            return
        }

        // Only chooses the logged message: ERR_USER_CANCEL logs the errcode_cancel string, and an
        // unlisted code logs errcode_unknown.
        val result = when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> R.string.errcode_success
            BaseResp.ErrCode.ERR_USER_CANCEL -> R.string.errcode_cancel
            BaseResp.ErrCode.ERR_AUTH_DENIED -> R.string.errcode_deny
            BaseResp.ErrCode.ERR_UNSUPPORT -> R.string.errcode_unsupported
            else -> R.string.errcode_unknown
        }

        Logger.t("WXEntryActivity").d("onResp: ${getString(result)}")

        when (baseResp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                // A null code posts nothing, yet the activity still finishes below.
                val code = (baseResp as SendAuth.Resp).code
                if (code != null) {
                    EventBusHolder.getDefault().post(WXEvent(code))
                }
            }
            ConstantsAPI.COMMAND_PAY_BY_WX -> {
                val errCode = baseResp.errCode
                // Posted whatever the outcome, so subscribers tell success from failure by
                // errCode.
                EventBusHolder.getDefault().post(WXPayEvent(errCode))
            }
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                val launchMiniProgramResp = baseResp as WXLaunchMiniProgram.Resp
                // A null extMsg is passed on as an empty string.
                val extra: String = launchMiniProgramResp.extMsg ?: ""
                WechatOpenSdkHelper.onResp(extra)
            }
        }
        // Reached for every non-null response, including types not matched above. A null response
        // returns earlier without finishing.
        finish()
    }

    companion object
}
