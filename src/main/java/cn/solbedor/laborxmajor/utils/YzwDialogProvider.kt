/*
 * Builds ready-made Android dialogs for the app: a configurable confirm dialog with an optional
 * title and one or two buttons, a consent dialog whose description can hold clickable links, an
 * update dialog and an upload-record prompt. getNoTitleDialog and getSingleDialog only fix some
 * arguments of getCommonDialog. getProtocolText builds spanned text whose link ranges open web
 * pages through UrlClickableSpan. Every builder returns the dialog without showing it and sets its
 * width to a share of the screen width. Button taps report through DialogCallback and then dismiss
 * the dialog.
 */
package cn.solbedor.laborxmajor.utils

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.attendance.upload.UploadRecordActivity
import kotlin.math.roundToInt
import unnamed.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import unnamed.WebUrls
import unnamed.YzwRouter
import unnamed.clickWithTrigger
import unnamed.setVisible

/**
 * Holds no state; each call inflates its own view and creates a new Dialog, so dialogs never share
 * views or listeners.
 */
object YzwDialogProvider {


    /**
     * 带标题的公用Dialog
     *
     * @param context          上下文
     * @param title            标题文字，为空时不显示标题
     * @param desc             描述文字
     * @param positive         positive按钮文字
     * @param negative         negative按钮文字
     * @param positiveColor    positive按钮文字颜色
     * @param negativeColor    negative按钮文字颜色
     * @param cancelable       是否显示negative按钮
     * @param callback         按钮点击事件回调
     * @param cancelOnTouchOutside  设置触摸弹窗外面是否取消当前propmt
     */
    fun getCommonDialog(
        context: Context,
        title: CharSequence? = null,
        desc: CharSequence,
        positive: CharSequence? = null,
        negative: CharSequence? = null,
        positiveColor: String? = null,
        negativeColor: String? = null,
        cancelable: Boolean = true,
        callback: DialogCallback? = null,
        cancelOnTouchOutside: Boolean = false
    ): Dialog {
        // The view is inflated with a null parent, so the root's layout params are dropped; the
        // window size set further down decides the dialog's size.
        val dialog = Dialog(context, R.style.Theme_AppCompat_Dialog_Alert)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null)
        val tv_prompt_title = contentView.findViewById<TextView>(R.id.tv_title)
        val tv_prompt_desc = contentView.findViewById<TextView>(R.id.tv_desc)
        val tv_prompt_positive = contentView.findViewById<TextView>(R.id.tv_positive)
        val tv_prompt_negative = contentView.findViewById<TextView>(R.id.tv_negative)
        val view_middle_line = contentView.findViewById<View>(R.id.view_middle_line)

        // Without a title, the title view is hidden and the description is switched to the gray
        // 666 color; with a title, the layout's own description color stays.
        if (title.isNullOrEmpty()) {
            tv_prompt_desc.setTextColor(context.resources.getColor(R.color.common_text_color_666))
            tv_prompt_title.setVisible(false)
        } else {
            tv_prompt_title.text = title
            tv_prompt_title.setVisible(true)
        }
        // An empty description hides its view instead of showing a blank line.
        if (desc.isNotEmpty())
            tv_prompt_desc.text = desc
        else
            tv_prompt_desc.setVisible(false)
        // A null or empty label keeps whatever text the layout gives the button.
        if (!positive.isNullOrEmpty()) {
            tv_prompt_positive.text = positive
        }
        if (!negative.isNullOrEmpty()) {
            tv_prompt_negative.text = negative
        }
        if (!positiveColor.isNullOrEmpty()) {
            tv_prompt_positive.setTextColor(ColorUtils.parseColor(positiveColor))
        }
        if (!negativeColor.isNullOrEmpty()) {
            tv_prompt_negative.setTextColor(ColorUtils.parseColor(negativeColor))
        }
        // The cancelable flag only shows or hides the negative button and its divider; whether the
        // dialog itself can be cancelled is set from cancelOnTouchOutside below.
        tv_prompt_negative.setVisible(cancelable)
        view_middle_line.setVisible(cancelable)
        // The callback runs before dismiss; with a null callback the button still closes the
        // dialog.
        tv_prompt_positive.clickWithTrigger {
            callback?.onPositiveClick()
            dialog.dismiss()
        }
        tv_prompt_negative.clickWithTrigger {
            callback?.onNegativeClick()
            dialog.dismiss()
        }
        // One flag controls both the back key and outside taps, so with the default false the
        // buttons are the only way to close the dialog.
        dialog.setCancelable(cancelOnTouchOutside)
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
        dialog.setContentView(contentView)
        // The window may be null, and then the size is left alone. Width example: a 1080 px screen
        // gives 1080 × 0.85 = 918 px.
        dialog.window?.let {
            it.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes.width = (ScreenUtils.getScreenWidth() * 0.85).roundToInt()
        }
        return dialog
    }


    /**
     * 不带标题的公用Dialog
     *
     * @param context          上下文
     * @param desc             描述文字
     * @param positive         positive按钮文字
     * @param negative         negative按钮文字
     * @param positiveColor    positive按钮文字颜色
     * @param negativeColor    negative按钮文字颜色
     * @param cancelable       是否显示negative按钮
     * @param callback         按钮点击事件回调
     */
    fun getNoTitleDialog(
        context: Context,
        desc: CharSequence,
        positive: CharSequence? = null,
        negative: CharSequence? = null,
        positiveColor: String? = null,
        negativeColor: String? = null,
        cancelable: Boolean = true,
        callback: DialogCallback? = null
    ): Dialog {
        // cancelOnTouchOutside is not passed, so it takes its default false and the dialog ignores
        // back and outside taps.
        return getCommonDialog(
            context,
            null,
            desc,
            positive,
            negative,
            positiveColor,
            negativeColor,
            cancelable,
            callback
        )
    }

    /**
     * 协议Dialog
     *
     * @param context          上下文
     * @param desc             描述文字
     * @param title            标题文字
     * @param callback         按钮点击事件回调
     */
    fun getProtocolDialog(
        context: Context,
        desc: CharSequence,
        title: CharSequence,
        callback: DialogCallback
    ): Dialog {
        val dialog = Dialog(context, R.style.Theme_AppCompat_Dialog_Alert)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null)
        val tv_prompt_title = contentView.findViewById<TextView>(R.id.tv_title)
        val tv_prompt_desc = contentView.findViewById<TextView>(R.id.tv_desc)
        val tv_prompt_positive = contentView.findViewById<TextView>(R.id.tv_positive)
        val tv_prompt_negative = contentView.findViewById<TextView>(R.id.tv_negative)
        tv_prompt_title.text = title
        //处理TextView的点击事件，必须设置此方法
        tv_prompt_desc.movementMethod = LinkMovementMethod.getInstance()
        tv_prompt_desc.text = desc

        // The buttons always read "agree" and "disagree", whatever labels the layout has.
        tv_prompt_positive.text = "同意"
        tv_prompt_negative.text = "不同意"
        tv_prompt_positive.clickWithTrigger {
            callback.onPositiveClick()
            dialog.dismiss()
        }
        tv_prompt_negative.clickWithTrigger {
            callback.onNegativeClick()
            dialog.dismiss()
        }
        tv_prompt_negative.setVisible(true)
        // Back key and outside taps are both blocked, so the user must choose one of the two
        // buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(contentView)
        dialog.window?.let {
            it.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes.width = (ScreenUtils.getScreenWidth() * 0.85).roundToInt()
        }
        return dialog
    }

    /**
     * 协议的文字(protocol_text)
     */
    fun getProtocolText(): CharSequence {
        // The link ranges below are character indices into this exact string, so any change to the
        // wording must move the ranges to match.
        val one = "欢迎使用「示例劳务通应用」APP。我们非常重视您的个人信息和隐私保护，请您务必阅读「用户协议」、「风险授权协议」、「隐私协议」。点击同意即表示您已阅读并同意这两个协议，我们将按严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。"
        val sp = SpannableStringBuilder(one)
        // Each entry pairs a start index and an exclusive end index with the URL to open for that
        // range.
        val links = listOf(
            mapOf("range" to Pair(41, 47), "url" to WebUrls.USER_AGREEMENT_URL),//用户协议
            mapOf("range" to Pair(48, 56), "url" to WebUrls.RISK_AUTH_UR),//风险授权协议
            mapOf("range" to Pair(57, 63), "url" to WebUrls.PRIVACY_POLICY_URL)//隐私协议
        )
        links.forEach { m ->
            val (urlLoc, url) = Pair(m["range"] as Pair<Int, Int>, m["url"] as String)
            // Each range gets both a color span and a click span; the click span also sets the
            // same color when it draws.
            sp.setSpan(
                ForegroundColorSpan(
                    AppApplication.instance.resources.getColor(
                        R.color.common_warning_color
                    )
                ), urlLoc.first, urlLoc.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // EXCLUSIVE_EXCLUSIVE keeps text inserted right at a range's edge out of the link.
            sp.setSpan(UrlClickableSpan(url), urlLoc.first, urlLoc.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return sp
    }

    /**
     * 协议的ClickableSpan
     */
    class UrlClickableSpan(private val mUrl: String) : ClickableSpan() {
        /**
         * Opens the stored URL through YzwRouter; the dialog that shows the text stays open.
         */
        override fun onClick(view: View) {
            YzwRouter.startWebContainerActivity(mUrl, true)
        }


        /**
         * super applies the default link color and underline; both are then replaced, with the
         * warning color and no underline.
         */
        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            paint.color =
                AppApplication.instance.resources.getColor(R.color.common_warning_color)//设置文本颜色
            // 去除超链接的下划线
            paint.isUnderlineText = false
        }
    }

    /**
     * 单独一个按钮的公用Dialog
     *
     * @param context          上下文
     * @param title            标题文字，为空时不显示标题
     * @param desc             描述文字
     * @param positive         positive按钮文字
     * @param positiveColor    positive按钮文字颜色
     * @param callback         按钮点击事件回调
     */
    fun getSingleDialog(
        context: Context,
        title: CharSequence? = null,
        desc: CharSequence,
        positive: CharSequence? = null,
        positiveColor: String? = null,
        callback: DialogCallback? = null
    ): Dialog {
        // Passing false for cancelable hides the negative button and its divider, so only the
        // positive button remains, and a callback gets only onPositiveClick.
        return getCommonDialog(
            context,
            title,
            desc,
            positive,
            null,
            positiveColor,
            null,
            false,
            callback
        )
    }

    /**
     * 更新的Dialog
     *
     * @param context 上下文
     * @param force   是否强制更新  true强制更新   false正常更新
     */
    fun getUpdateDialog(context: Context, force: Boolean): Dialog {
        val dialog = Dialog(context, R.style.Theme_AppCompat_Dialog_Alert)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null)
        // With force true, neither back nor outside taps close the dialog; with false, both do. No
        // buttons are wired here, so any handling of the layout's controls happens elsewhere.
        dialog.setCancelable(!force)
        dialog.setCanceledOnTouchOutside(!force)
        dialog.setContentView(contentView)
        dialog.window?.let {
            it.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes.width = (ScreenUtils.getScreenWidth() * 0.85).roundToInt()
        }
        return dialog
    }

    /**
     * 上传弹窗
     *
     * @param context 上下文
     */
    fun getUploadDialog(context: Context): Dialog {
        val dialog = Dialog(context, R.style.Theme_AppCompat_Dialog_Alert)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_upload_record, null)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_cancel)
        val tvUploadRecord = contentView.findViewById<TextView>(R.id.tv_upload)
        // The dialog cannot be cancelled, so this close icon is its only way out.
        ivClose.clickWithTrigger {
            dialog.dismiss()
        }
        // Starts the upload screen but does not dismiss the dialog, so the dialog is still open
        // when the user returns.
        tvUploadRecord.clickWithTrigger {
            context.startActivity(Intent(context, UploadRecordActivity::class.java))
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(contentView)
        dialog.window?.let {
            it.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // This prompt is wider than the others: 0.9 of the screen, e.g. 1080 px gives 972 px.
            it.attributes.width = (ScreenUtils.getScreenWidth() * 0.9).roundToInt()
        }
        return dialog
    }

    /**
     * Both methods have empty default bodies, so an implementer overrides only the buttons it
     * cares about.
     */
    interface DialogCallback {
        fun onPositiveClick() {}   //只有单一按钮时只会触发onPositiveClick
        fun onNegativeClick() {}
    }
}
