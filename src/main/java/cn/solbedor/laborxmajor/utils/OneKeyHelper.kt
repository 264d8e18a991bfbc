/*
 * Drives a one-tap phone-number binding flow on the RichAuth SDK. start subscribes to the bind and
 * close events, shows a loading dialog and initializes the SDK. Init success leads to preLogin,
 * and preLogin success builds the authorization page with setupPage and calls login. A successful
 * token goes to the shared PhoneVM.bindPhone, while each failure callback shows a toast and falls
 * back to BindPhoneActivity. The singleton disposables holds the event subscriptions plus an
 * action that unregisters the lifecycle callback, and it is cleared both when start runs again and
 * when the starting activity is destroyed.
 */
package cn.solbedor.laborxmajor.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.UserInfo
import cn.solbedor.laborxmajor.event.DidBindPhoneEvent
import cn.solbedor.laborxmajor.ui.bindPhone.BindPhoneActivity
import cn.solbedor.laborxmajor.ui.bindPhone.PhoneVM
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rich.oauth.callback.InitCallback
import com.rich.oauth.callback.PreLoginCallback
import com.rich.oauth.callback.TokenCallback
import com.rich.oauth.core.RichAuth
import com.rich.oauth.core.UIConfigBuild
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import org.json.JSONObject
import unnamed.EventBus
import unnamed.LoadingDialogManager
import unnamed.ToastUtils
import unnamed.CloseOneKeyLoginPageEvent

/**
 * 本机号码认证开始验证
 */
@SuppressLint("StaticFieldLeak")
object OneKeyHelper {
    /**
     * One view model instance is shared by every run of the flow; it only receives the token from
     * onTokenSuccessResult.
     */
    private val phoneViewModel = PhoneVM()
    /**
     * Holds the two EventBus subscriptions and the unregister action added by clearOnDestroy, so
     * one clear() tears down all of them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Manual binding fallback, reached from each failure callback and from the "other login way"
     * view on the custom page.
     */
    fun jumpToBindPhone(context: Context) {
        val intent = Intent(context, BindPhoneActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Only called from onPreLoginSuccess, so the SDK has already been initialized and
     * pre-logged-in before the page is shown.
     */
    fun login(activity: Activity, builder: UIConfigBuild.Builder) {
        val uiConfig = builder.build()
        RichAuth.getInstance().login(activity, TokenCallbackHandler(activity), uiConfig)
    }

    /**
     * Only the two token result callbacks act; the page interaction callbacks are left empty.
     * Because auto-close is disabled in setupPage, both result paths close the page themselves.
     */
    class TokenCallbackHandler(private val activity: Activity) : TokenCallback {
        override fun onAuthLoginListener(context: Context) {

        }

        override fun onCheckboxChecked(context: Context, jsonObject: JSONObject) {

        }

        override fun onCheckboxCheckedChange(checked: Boolean) {

        }

        override fun onLoginClickStart(context: Context, jsonObj: JSONObject) {

        }

        override fun onLoginClickComplete(context: Context, jsonObj: JSONObject) {
        }

        override fun onPressBackListener(context: Context) {

        }

        /**
         * The page is closed before falling back, so BindPhoneActivity is not left underneath the
         * authorization page.
         */
        override fun onTokenFailureResult(error: String) {
            RichAuth.getInstance().closeOauthPage()
            ToastUtils.showYzwToast("授权失败 $error")
            jumpToBindPhone(activity)
        }

        override fun onTokenSuccessResult(token: String, carrier: String) {
            RichAuth.getInstance().closeOauthPage()
            // Completion is reported elsewhere: start's DidBindPhoneEvent subscription is what
            // runs finishHandler.
            phoneViewModel.bindPhone(token)
        }
    }

    fun setupPage(context: Context, userInfoData: UserInfo): UIConfigBuild.Builder {
        // Step 1. 构建授权 页面
        val builder = UIConfigBuild.Builder()
        // 状态栏设置
        builder.setStatusBar(
            Color.parseColor("#F4F5F7"), true
        )
        builder.setFitsSystemWindows(true)
        // Step 2. 授权页的导航条
        builder.setPrivacyNavBgColor(Color.parseColor("#EBEBEB"))
        builder.setPrivacyNavTextColor(Color.parseColor("#000000"))
        builder.setPrivacyNavTextSize(17)
        // Step 3. 设置手机掩码
        builder.setNumberColor(Color.parseColor("#000000"))
        builder.setNumberSize(28, true)
        builder.setNumFieldOffsetY(243)
        // Step 4. 设置登录按钮
        builder.setLoginBtnText("绑定本机号码并登录")
        builder.setLoginBtnTextColor(Color.parseColor("#FFFFFF"))
        builder.setLoginBtnTextSize(17)
        builder.setLoginBtnBg(R.mipmap.bg_button)
        builder.setLogBtnMarginLeft(24)
        builder.setLogBtnMarginRight(24)
        builder.setLoginBtnWidth(Int.MAX_VALUE)
        builder.setLoginBtnHight(48)
        builder.setLogBtnOffsetY(359)
        // The backslashes stop Kotlin string templates, so the SDK receives literal $$ markers
        // around the clause name.
        builder.setPrivacyContentText("阅读并同意\$\$运营商条款\$\$")
        builder.setPrivacyTextSize(13)
        builder.setClauseBaseColor(Color.parseColor("#858B96"))
        builder.setClauseColor(Color.parseColor("#3C82F8"))
        builder.setIsGravityCenter(true)
        builder.setCheckBoxImageWidth(20)
        builder.setCheckBoxImageheight(20)
        // The Y offsets rise from 243 for the number to 317 for the privacy text and 359 for the
        // button.
        builder.setPrivacyOffsetY(317)
        builder.setPrivacyMarginLeft(20)
        builder.setPrivacyMarginRight(20)
        builder.setPrivacyBookSymbol(true)
        builder.setCheckBoxLocation(0)
        builder.setCheckTipText("请先勾选同意后再登录")
        // The SDK is told not to close the page itself, so each exit path (back button, token
        // success or failure, the CloseOneKeyLoginPageEvent event) calls closeOauthPage() explicitly.
        builder.setAutoClosAuthPage(false)
        // Step 5. 添加自定义控件
        val mInflater = LayoutInflater.from(context)
        // Inflating with a null root drops the layout's root params, which is why MATCH_PARENT
        // params are assigned explicitly on the next line.
        val authContainerView = mInflater.inflate(R.layout.layout_bind_phone, null)
        authContainerView.layoutParams =
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        // The safe cast means the title is set only when authTitle exists and is a TextView;
        // otherwise it is silently skipped.
        val title = authContainerView.findViewById<View>(R.id.authTitle) as? TextView
        title?.text = "绑定手机号"
        val back = authContainerView.findViewById<View>(R.id.authBack)
        back.setOnClickListener {
            // 关闭一键登录页面
            RichAuth.getInstance().closeOauthPage()
        }
        // Both branches use a radius of 28, so a remote avatar and the bundled default look alike.
        // A null or empty img selects the bundled R.drawable.avatar.
        val logoImg = authContainerView.findViewById<View>(R.id.logoImage) as? ImageView
        logoImg?.let {
            val avatar = userInfoData.img
            if (!avatar.isNullOrEmpty()) {
                val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(28))
                Glide.with(context)
                    .load(avatar)
                    .apply(requestOptions)
                    .into(it)
            } else {
                val valueAnimator = BitmapFactory.decodeResource(context.resources, R.drawable.avatar)
                val roundDrawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, valueAnimator)
                roundDrawable.setAntiAlias(true)
                roundDrawable.cornerRadius = 28f
                it.setImageDrawable(roundDrawable)
            }
        }
        val other = authContainerView.findViewById<View>(R.id.otherLoginWay)
        other.setOnClickListener {
            // 跳转到手动绑定手机号页面
            jumpToBindPhone(context)
        }
        builder.setAuthContentView(authContainerView)
        return builder
    }

    /**
     * Carries the activity and user info forward, because preLogin and setupPage need both and the
     * SDK callbacks supply neither.
     */
    class InitCallbackHandler(private val activity: Activity, private val info: UserInfo) :
        InitCallback {
        /**
         * The loading dialog shown in start is hidden on both init outcomes.
         */
        override fun onInitFailure(errorMsg: String) {
            LoadingDialogManager.hideLoadingDialog()
            ToastUtils.showYzwToast("初始化号码认证失败 $errorMsg")
            jumpToBindPhone(activity)
        }

        override fun onInitSuccess() {
            LoadingDialogManager.hideLoadingDialog()
            RichAuth.getInstance().preLogin(activity, PreLoginCallbackHandler(activity, info))
        }

        /**
         * A nested rather than inner class, so it gets its activity and info through its
         * constructor instead of from InitCallbackHandler.
         */
        class PreLoginCallbackHandler(private val activity: Activity, private val info: UserInfo) :
            PreLoginCallback {
            override fun onPreLoginFailure(errorMsg: String) {
                ToastUtils.showYzwToast("获取手机号失败 $errorMsg")
                jumpToBindPhone(activity)
            }

            override fun onPreLoginSuccess() {
                val builder = setupPage(activity, info)
                login(activity, builder)
            }
        }
    }

    /**
     * Entry point of the flow. finishHandler runs each time a DidBindPhoneEvent arrives while this
     * run's subscription is alive.
     */
    fun start(context: Activity, userInfo: UserInfo, finishHandler: () -> Unit) {
        // Clearing first disposes the previous run's subscriptions and unregisters its lifecycle
        // callback. Without it, an older finishHandler would also fire on the next bind event.
        disposables.clear()
        disposables.add(EventBus.getDefault().toObservable(DidBindPhoneEvent::class.java).subscribe {
            finishHandler()
        })
        disposables.add(EventBus.getDefault().toObservable(CloseOneKeyLoginPageEvent::class.java).subscribe {
            RichAuth.getInstance().closeOauthPage()
        })
        // Must run after the subscriptions are added, since the destroy hook clears whatever
        // disposables holds at that moment.
        clearOnDestroy(context)
        LoadingDialogManager.showLoadingDialog(context, null, true)
        RichAuth.getInstance().init(
            context, "RICH_AUTH_APP_ID", InitCallbackHandler(context, userInfo)
        )
    }

    /**
     * Ties the subscriptions' lifetime to the given activity rather than to this singleton object.
     */
    private fun clearOnDestroy(activity: Activity) {
        val app = activity.application
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(a: Activity) {
                // An identity check, so the destruction of any other activity leaves the
                // subscriptions alone.
                if (a === activity) disposables.clear()
            }

            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        }
        app.registerActivityLifecycleCallbacks(callbacks)
        // Clearing disposables, on the next start or on destroy, also unregisters this callback.
        // As a result, at most one such callback from this object is registered at a time.
        disposables.add(Disposables.fromAction { app.unregisterActivityLifecycleCallbacks(callbacks) })
    }
}
