package cn.solbedor.laborxmajor.ui.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AdapterView

import androidx.lifecycle.ViewModelProviders

import cn.solbedor.base.extension.withUI
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.event.WXEvent
import cn.solbedor.laborxmajor.ui.debug.YzwDebugActivity
import cn.solbedor.laborxmajor.ui.main.HomeActivity
import cn.solbedor.laborxmajor.utils.LoginManager
import cn.solbedor.laborxmajor.utils.WechatOpenSdkHelper
import cn.solbedor.laborxmajor.wxapi.WXEntryViewModel

import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.reflect.TypeToken
import com.tomey.net.exception.ApiException

import java.io.StringReader
import java.net.URLEncoder

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity

import unnamed.AppCoroutineScope
import unnamed.ApiClient
import unnamed.AppEnvironment
import unnamed.s30
import unnamed.EventBus
import unnamed.LoadingDialogManager
import unnamed.PreferenceStore
import unnamed.ToastUtils
import unnamed.WebUrls
import unnamed.YzwRouter
import unnamed.ActivityLoginBinding
import unnamed.BuildConfigUtils
import unnamed.clickWithTrigger
import unnamed.isVisible
import unnamed.setVisible

class LoginActivity : BaseRxAppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding


    override var finishWhenLogout = false
    private lateinit var viewModel: WXEntryViewModel
    private var disposables: s30? = null

    private var loginJob: Job? = null

    private var enviType: String? = null
    private val envTypes = mutableListOf<String?>()

    private var vueType: String? = null
    private val vueTypes = mutableListOf<String?>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel =
            ViewModelProviders.of(
                this
            ).get(WXEntryViewModel::class.java)
        viewModel.setMContext(this)


        viewModel.loginLiveData.observe(this,{
            if (!it){
                return@observe
            }
            ToastUtils.showShort("登录成功")
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("fromLogin", true)
            startActivity(intent)
            EventBus.getDefault().post(200)
            finish()
        })

        disposables = s30()
        disposables!!.add(
            EventBus.getDefault().toObservable(WXEvent::class.java).subscribe {
                viewModel.login(it.code)
            }
        )

        initView()
        initData()
    }

    private fun initData() {
        envTypes.add("0")
        envTypes.add("1")
        envTypes.add("2")
        envTypes.add("3")
        envTypes.add("4")

        enviType = AppEnvironment.getEnviType()

        var index = envTypes.indexOfFirst { it == enviType }
        binding.spEnv.setSelection(index)

        binding.spEnv.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                AppEnvironment.setEnviType(envTypes[i]!!)
                ApiClient.changeBaseUrl(envTypes[i]!!)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        vueTypes.add("VUE_NORMAL")
        vueTypes.add("VUE_LAN")
        vueTypes.add("VUE_NATIVE_API")


        vueType = PreferenceStore.getInstance().getString("VUE_TYPE", "VUE_NORMAL")

        var vIndex = vueTypes.indexOfFirst { it == vueType }
        binding.spVue.setSelection(vIndex)

        binding.spVue.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {

                if (vueTypes[i]=="VUE_LAN" && binding.etServer.getText().isNullOrEmpty()){
                    ToastUtils.showShort("请输入测试服IP端口")
                }
                PreferenceStore.getInstance().put("VUE_TYPE", vueTypes[i])
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        binding.etServer.setText(PreferenceStore.getInstance().getString("SP_TEST_URL","172.16.88.142:8080"))

    }

    private fun initProtocolText() {
        val firstRange = Pair(8, 12)
        val secondRange = Pair(15, 19)
        val text = getString(R.string.login_protocol2)
        val spannableString = SpannableStringBuilder(text)

        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    openWebContainerActivity(WebUrls.USER_AGREEMENT_URL)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.color_background)
                    ds.isUnderlineText = false
                }
            },
            firstRange.first - 1,
            firstRange.second + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_CABF83)),
            firstRange.first,
            firstRange.second,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    openWebContainerActivity(WebUrls.PRIVACY_POLICY_URL)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.color_background)
                    ds.isUnderlineText = false
                }
            },
            secondRange.first - 1,
            secondRange.second + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_CABF83)),
            secondRange.first,
            secondRange.second,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        binding.tvProtocol.text = spannableString
    }

    private fun setProtocolStyle() {
        binding.tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        initProtocolText()
        binding.tvProtocol.highlightColor = Color.parseColor("#00000000")
    }


    /**
     * 跳转到web容器界面
     */
    private fun openWebContainerActivity(url: String) {
        YzwRouter.startWebContainerActivity(
            url = url,
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ActivityUtils.finishAllActivities()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposables != null) {
            disposables!!.dispose()
        }
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    private fun initView() {
        binding.llDebug.setVisible(BuildConfigUtils.isDebugBuild())
        LoadingDialogManager.hideLoadingDialog()

        PreferenceStore.getInstance()
            .put("SPActivityIndexStatus_140", "login")
        setProtocolStyle()
        binding.llLogin.clickWithTrigger {
            handleLogin()
        }

        binding.ivProtocol.setOnClickListener {
            setIv_protocolStatus(!binding.ivProtocol.isSelected)
        }

        binding.tvDebug.setVisible(BuildConfigUtils.isDebugBuild())

        binding.tvDebug.clickWithTrigger {
            startActivity(
                Intent(
                    this,
                    YzwDebugActivity::class.java
                )
            )
        }

        if (BuildConfigUtils.isDebugBuild()) {
            binding.etPhone.setText("")
            binding.etCode.setText("")
        }

        binding.btnLogin.clickWithTrigger {
            if (LoginManager.getSessionId().isEmpty() && (binding.etPhone.text.isNullOrEmpty() || binding.etCode.text.isNullOrEmpty())) {
                ToastUtils.showShort("请输入手机号及验证码")
                return@clickWithTrigger
            }
            handleLogin(binding.etPhone.text.toString(), binding.etCode.text.toString())
        }

        binding.tvSwitch.clickWithTrigger {
            binding.llLogin.setVisible(!(binding.llLogin.isVisible), View.INVISIBLE)
            binding.llAuthCodeLogin.setVisible(!(binding.llAuthCodeLogin.isVisible), View.INVISIBLE)
        }


        binding.tvGetCode.clickWithTrigger {
            if (countDownTimer != null) {
                return@clickWithTrigger
            }
            if (binding.etPhone.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入手机号")
                return@clickWithTrigger
            }
            LoadingDialogManager.showLoadingDialog(this@LoginActivity)

            AppCoroutineScope.launchWithExceptionCatch(block = {
                val url = ApiClient.getBaseUrl(false) +
                    "sys/getLoginValidateCode?mobileNumber=${URLEncoder.encode(binding.etPhone.text.toString(), "UTF-8")}"
                val response = ApiClient.apiService.get(url, emptyMap(), emptyMap())
                val result: HttpBaseResult<Any> = ApiClient.apiGson.fromJson(
                    response,
                    object : TypeToken<HttpBaseResult<Any>>() {}.type
                )
                val dataJson: String? = ApiClient.apiGson.toJson(result.data)
                val data: Any? = if (dataJson == null) null else ApiClient.apiGson.fromJson<Any>(
                    StringReader(dataJson),
                    object : TypeToken<Any>() {}.type
                )
                if (result.code != 0) {
                    if (result.code == 3000) {
                        LoginManager.logout()
                    }
                    throw ApiException(url, result.code, result.msg, data)
                }
                withUI {
                    LoadingDialogManager.hideLoadingDialog()
                    ToastUtils.showShort("验证码发送成功")
                    binding.tvGetCode.setVisible(false)
                    var countTime = 60
                    binding.tvCountDown.text = countTime.toString()
                    binding.tvCountDown.setVisible(true)
                    countDownTimer = object : CountDownTimer(countTime * 1000L, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            binding.tvCountDown.text = (countTime--).toString()
                        }

                        override fun onFinish() {
                            countDownTimer?.cancel()
                            countDownTimer = null
                            binding.tvGetCode.setVisible(true)
                            binding.tvCountDown.setVisible(false)
                        }
                    }
                    countDownTimer?.start()
                }
            },  onError = {
                LoadingDialogManager.hideLoadingDialog()
                ToastUtils.showShort(it.message)
            })
        }
    }

    private var countDownTimer: CountDownTimer? = null


    private fun setIv_protocolStatus(checked: Boolean) {
        binding.ivProtocol.isSelected = checked
        if (checked) {
            binding.bvHint.setVisible(false)
        }
        binding.ivProtocol.setImageResource(if (binding.ivProtocol.isSelected) R.drawable.ic_check_box_check else R.drawable.ic_check_box)
    }



    private fun handleLogin(mobile: String? = null,password: String? = null) {
        if (!binding.ivProtocol.isSelected) {
            binding.bvHint.setVisible(true)
            loginJob?.cancel()

            loginJob = AppCoroutineScope.launch {
                delay(1500)
                withUI {
                    binding.bvHint.setVisible(false)
                }
            }
        } else {
            if (BuildConfigUtils.isDebugBuild()) {

                if (PreferenceStore.getInstance().getString("VUE_TYPE","VUE_NORMAL") == "VUE_LAN"
                    &&TextUtils.isEmpty(binding.etServer.text.toString())
                ){
                        ToastUtils.showShort("测试服需输入服务器地址！")
                          return
                }
                PreferenceStore.getInstance().put("SP_TEST_URL",binding.etServer.text.toString())

            }
            if (binding.llAuthCodeLogin.isVisible) {
                if (mobile == "13800000000" && password == "<VERIFY_CODE>"){
                    viewModel.loginWithActPwd("demo_account","<PASSWORD>")
                }else{
                    viewModel.loginWithAuthCode(mobile!!,password!!)
                }
            } else {
                WechatOpenSdkHelper.sendAuthLogin(this)
            }
        }
    }

    companion object {
    }
}
