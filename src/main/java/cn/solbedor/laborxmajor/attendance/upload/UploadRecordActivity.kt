/*
 * Shows the state of pending attendance-record uploads and lets the user start one, reading the
 * counts and the uploading flag from UploadRecordController. onCreate attaches this activity to
 * the controller. initView then asks the controller to check records and calls refreshStatus,
 * which sets the views, the button label and the animated status text from the controller's
 * current values. The tip texts are built as spans whose trailing link opens either the
 * unuploaded-record list or the message list. A CountDownTimer animates the dots while uploading;
 * it is stopped in onPause and restarted in onResume only if an upload is still running.
 */
package cn.solbedor.laborxmajor.attendance.upload

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.ui.message.MessageListActivity
import cn.solbedor.laborxmajor.utils.YzwDialogProvider

import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity

import unnamed.ActivityUploadRecordBinding
import unnamed.IconImageSpan
import unnamed.clickWithTrigger
import unnamed.setVisible
import unnamed.sp2px

class UploadRecordActivity : BaseRxAppCompatActivity() {
    private lateinit var binding: ActivityUploadRecordBinding
    /**
     * Held so a running animation can be cancelled before a new one starts and when the screen
     * pauses; it is null when no animation runs.
     */
    private var uploadTimer: CountDownTimer? = null
    /**
     * The timer shows prefixes of this six-character text, so substring end indexes 4 to 6 show
     * one to three dots.
     */
    val uploadText = "上报中..."
    /**
     * Builds the failure tip with the count digits in red at 22sp. The last six characters (the
     * three link characters plus three trailing spaces) become a link that opens
     * MessageListActivity. An arrow icon replaces the middle trailing space (length - 2 until
     * length - 1). For failedCount 12 the red span covers indexes 0 until 2.
     */
    private fun getFailedSpannableText(failedCount: Int): CharSequence {
        val builder = SpannableStringBuilder("${failedCount}条考勤记录上报失败 去查看   ")
        val failedColorEnd = failedCount.toString().length
        builder.setSpan(ForegroundColorSpan(AppApplication.instance.resources.getColor(R.color.color_ff4c4c)), 0, failedColorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(22f.sp2px()), 0, failedColorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置“去查看”的颜色
        builder.setSpan(ForegroundColorSpan(AppApplication.instance.resources.getColor(com.rich.oauth.R.color.colorPrimary)),
                builder.length - 6,
                builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置“去查看”可以点击
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                Log.d(TAG, "onClick: lookup")
                startActivity(Intent(this@UploadRecordActivity, MessageListActivity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.apply {
                    color = AppApplication.instance.resources.getColor(R.color.black_515151)
                    isUnderlineText = false//去掉下划线
                }
            }
        }, builder.length - 6, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_blue_right, null)
        drawable?.apply {
            this.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
            builder.setSpan(IconImageSpan(this), builder.length - 2, builder.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder

    }

    /**
     * Builds the pending tip with the record count styled after the five-character prefix; for
     * recordCount 3 the red 22sp span covers indexes 5 until 6. When canLookup is false the link
     * text is left out and the method returns right after styling the count, so there is no click
     * target or icon. Otherwise the last six characters link to UploadRecordListActivity, and the
     * arrow icon sits on the second of the three trailing spaces.
     */
    private fun getUploadSpannableText(recordCount: Int, canLookup: Boolean): CharSequence {
        val builder = SpannableStringBuilder("您当前尚有${recordCount}条考勤记录未上报\n 打开网络后自动上报 ${if (canLookup) "去查看   " else ""}")
        //给文字中的recordCount设置颜色和字号
        val recordCountLength = "您当前尚有".length
        val recordCountEnd = recordCountLength + recordCount.toString().length
        builder.setSpan(ForegroundColorSpan(AppApplication.instance.resources.getColor(R.color.color_ff4c4c)), recordCountLength, recordCountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(22f.sp2px()), recordCountLength, recordCountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (!canLookup) return builder

        //设置“去查看”的颜色
        builder.setSpan(ForegroundColorSpan(AppApplication.instance.resources.getColor(com.rich.oauth.R.color.colorPrimary)),
                builder.length - 6,
                builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置“去查看”可以点击
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                Log.d(TAG, "onClick: lookup")
                startActivity(Intent(this@UploadRecordActivity, UploadRecordListActivity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.apply {
                    color = AppApplication.instance.resources.getColor(R.color.black_515151)
                    isUnderlineText = false//去掉下划线
                }
            }
        }, builder.length - 6, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_blue_right, null)
        drawable?.apply {
            this.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
            builder.setSpan(IconImageSpan(this, 4), builder.length - 2, builder.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder

    }

    /**
     * LinkMovementMethod is set on both views because a ClickableSpan only receives taps through
     * it.
     */
    private fun initRecordTips(recordListSize: Int, failedCount: Int, canLookup: Boolean) {
        binding.tvRecordTips.apply {
            text = getUploadSpannableText(recordListSize, canLookup)
            movementMethod = LinkMovementMethod.getInstance()
        }
        binding.tvFailedTips.apply {
            text = getFailedSpannableText(failedCount)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }


    /**
     * checkRecordList is called before the first refreshStatus. While an upload runs, the button
     * is labelled for background upload and a tap only closes the screen; otherwise a tap uploads
     * when online or shows a non-cancelable network dialog.
     */
    private fun initView() {
        findViewById<TextView>(R.id.common_toolbar_title).text = "考勤记录上报"
        findViewById<View>(R.id.common_toolbar_back).clickWithTrigger {
            finish()
        }
        UploadRecordController.checkRecordList()
        binding.tvUploadNow.clickWithTrigger {
            if (UploadRecordController.isUploading) {
                finish()
            } else {
                if (AppApplication.networkConnected) {
                    UploadRecordController.upload()
                } else {
                    showNetworkErrDialog()
                }
            }

        }
        refreshStatus()
    }

    private fun showNetworkErrDialog() {
        YzwDialogProvider.getNoTitleDialog(this, "网络异常，请检查网络状态，尽量寻找网络好的地方进行上传", "我知道了", cancelable = false)
                .show()
    }

    /**
     * attachView comes before initView so the controller already holds this activity when
     * checkRecordList runs; detachView in onDestroy ends that pairing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUploadRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        UploadRecordController.attachView(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        UploadRecordController.detachView()
    }

    /**
     * Stopping the timer here keeps ticks from writing to the view while the screen is hidden;
     * onResume restarts it only if the controller still reports an upload.
     */
    override fun onPause() {
        super.onPause()
        stopUploadTimer()
    }

    override fun onResume() {
        super.onResume()
        if (UploadRecordController.isUploading) startUploadTimer()
    }

    /**
     * Sets every visible state from the controller: zero records shows the success block and hides
     * the normal block, and failures above zero show the failed tip. The status text, upload tips
     * and dot animation show only while uploading. The lookup flag is passed as !isUploading, so
     * the link is left out during an upload.
     */
    fun refreshStatus() {
        binding.llUploadSuccess.setVisible(UploadRecordController.recordListSize == 0)
        binding.tvFailedTips.setVisible(UploadRecordController.failedCount > 0)
        binding.clNormal.setVisible(UploadRecordController.recordListSize > 0)
        binding.tvUploadNow.text = if (UploadRecordController.isUploading) "切换到后台上报" else "立即上报"
        binding.tvStatus.setVisible(UploadRecordController.isUploading)
        binding.tvUploadTips.setVisible(UploadRecordController.isUploading)
        if (UploadRecordController.isUploading) startUploadTimer() else stopUploadTimer()
        initRecordTips(UploadRecordController.recordListSize, UploadRecordController.failedCount, !UploadRecordController.isUploading)
    }

    /**
     * Cancels any earlier timer first so two timers never write the status at once. The one-hour
     * timer ticks each second; when it ends, onFinish does nothing, so the text keeps its last
     * frame.
     */
    fun startUploadTimer() {
        uploadTimer?.cancel()
        uploadTimer = object : CountDownTimer(3_600_000, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                //每1000毫秒增加一个点，3个点后归零
                val index = 6 - (millisUntilFinished / 1000).toInt() % 3
                binding.tvStatus.text = uploadText.substring(0, index)
            }

            override fun onFinish() {
            }

        }
        uploadTimer?.start()
    }

    fun stopUploadTimer() {
        // Nulling the field lets startUploadTimer build a fresh timer; the ?. call skips cancel
        // when there is none.
        uploadTimer?.cancel()
        uploadTimer = null
    }

    companion object {
        const val TAG = "UploadRecord"
    }
}
