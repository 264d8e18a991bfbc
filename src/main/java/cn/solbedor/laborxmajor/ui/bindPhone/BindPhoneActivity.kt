/*
 * Screen where the user binds a phone number: they enter a number, request a verification code and
 * confirm. Input is checked locally before PhoneVM is asked to send the code or bind the phone. A
 * DidBindPhoneEvent from the EventBus closes the screen, so success arrives as that event rather
 * than as a return value. After a code is sent, the get-code button stays disabled for a 60-second
 * countdown that moves one coroutine step per second.
 */
package cn.solbedor.laborxmajor.ui.bindPhone

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.event.DidBindPhoneEvent
import com.blankj.utilcode.util.KeyboardUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import unnamed.ActivityBindPhoneBinding
import io.reactivex.disposables.CompositeDisposable
import unnamed.CoroutineScopes
import unnamed.EventBus
import unnamed.PhoneValidator
import unnamed.ToastUtils

class BindPhoneActivity : BaseRxAppCompatActivity() {

    lateinit var binding: ActivityBindPhoneBinding
    val viewModel = PhoneVM()
    /**
     * Seconds left on the resend timer; getCodeCountDown lowers it and sets it back to 60 once it
     * reaches 0.
     */
    var countDown = 60
    /**
     * Holds the EventBus subscription so that onDestroy can clear it.
     */
    val disposables = CompositeDisposable()
    /**
     * Only the latest one-second step is kept. Cancelling it in onDestroy ends the chain, because
     * each step is what schedules the next one.
     */
    private var countDownJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed before the layout is inflated; any DidBindPhoneEvent finishes this activity,
        // no matter where it was posted.
        val disposable = EventBus.getDefault().toObservable(DidBindPhoneEvent::class.java).subscribe {
            finish()
        }
        disposables.add(disposable)

        binding = ActivityBindPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        countDownJob?.cancel()
    }

    private fun setupUI() {
        // back title bar
        findViewById<TextView>(R.id.title_name).text = "绑定手机号"
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }

        // get Code
        binding.getCodeButton.setOnClickListener {
            if(!checkPhoneAvailable()) return@setOnClickListener
            // The button is disabled and the countdown started from inside the callback passed to
            // sendCode, not straight after the call.
            viewModel.sendCode(binding.phoneEdit.text.toString()) {
                binding.getCodeButton.isEnabled = false
                binding.getCodeButton.setTextColor(Color.parseColor("#A4A6AA"))
                getCodeCountDown()
            }
        }

        // confirm button
        binding.confirmButton.setOnClickListener {
            // 键盘隐藏
            keyboardHide()

            if(!checkPhoneAvailable()) return@setOnClickListener
            if(!checkCodeAvailable()) return@setOnClickListener
            // Nothing is returned here; the screen closes only when DidBindPhoneEvent arrives.
            viewModel.bindPhone(binding.phoneEdit.text.toString(), binding.codeEdit.text.toString())
        }
    }

    /**
     * The empty check runs first, so blank input gets its own message before
     * PhoneValidator.isMobile is consulted.
     */
    private fun checkPhoneAvailable(): Boolean {
        if(binding.phoneEdit.text.toString().isEmpty()) {
            ToastUtils.showYzwToast("手机号不能为空")
            return false
        }

        if(!PhoneValidator.isMobile(binding.phoneEdit.text.toString())) {
            ToastUtils.showYzwToast("请输入正确手机号")
            return false
        }
        return true
    }

    private fun checkCodeAvailable(): Boolean {
        if(binding.codeEdit.text.toString().isEmpty()) {
            ToastUtils.showYzwToast("验证码不能为空")
            return false
        }

        return true
    }

    @SuppressLint("SetTextI18n")
    fun getCodeCountDown() {
        // Example: starting at 60, the button shows "60s后重新获取", then 59, and so on. After 60 steps
        // countDown reaches 0, the button is reset and countDown returns to 60 for the next
        // request.
        if(countDown == 0) {
            resetGetCodeTV()
            countDown = 60
            return
        }

        binding.getCodeButton.setText("$countDown"+"s后重新获取")
        countDownJob = CoroutineScopes.launch {
            kotlinx.coroutines.delay(1000)
            // After the one-second delay, the decrement and the next step run inside withUI. Each
            // step launches a new job that replaces countDownJob.
            withUI {
                countDown--
                getCodeCountDown()
            }
        }
    }

    private fun keyboardHide() {
        binding.phoneEdit.clearFocus()
        binding.codeEdit.clearFocus()
        KeyboardUtils.hideSoftInput(this)
    }

    @SuppressLint("ResourceAsColor")
    private fun resetGetCodeTV() {
        // Undoes the text, colour and disabled state that a successful get-code click set.
        binding.getCodeButton.setText("获取验证码")
        binding.getCodeButton.setTextColor(getResources().getColor(R.color.LR_blue))
        binding.getCodeButton.isEnabled = true
    }

    // 点击空白处， 键盘隐藏
    fun rootOnClick(view: View) {
        keyboardHide()
    }
}
