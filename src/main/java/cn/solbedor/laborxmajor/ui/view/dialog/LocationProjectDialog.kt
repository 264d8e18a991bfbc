/*
 * Shows a non-cancelable confirmation for the project in LocationProjectEntity, three quarters of
 * the screen wide. Its HTML description is capped at five visible lines in a scroll view, with a
 * mask shown while unread text remains below. Cancel and agree both report the project id to the
 * optional callback and then dismiss.
 */
package cn.solbedor.laborxmajor.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.View
import android.view.WindowManager

import androidx.core.widget.NestedScrollView

import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.LocationProjectEntity
import cn.solbedor.laborxmajor.ui.view.ETextView

import com.blankj.utilcode.util.ScreenUtils
import com.orhanobut.logger.Logger

import kotlin.math.roundToInt
import unnamed.clickWithTrigger
import unnamed.setVisible

class LocationProjectDialog(context: Context,val entity: LocationProjectEntity,callback: LocationProjectCallback? = null):Dialog(context,R.style.custom_dialog) {

    private lateinit var slDesc:NestedScrollView
    private lateinit var tvDesc:ETextView
    private lateinit var viewMask:View

    companion object

    /**
     * Both methods have empty default bodies, so an implementer can override only the outcome it
     * needs.
     */
    interface LocationProjectCallback{
        fun onCancel(projectId:String){}
        fun onAgree(projectId:String){}
    }

    init {
        setContentView(R.layout.dialog_location_project)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.apply {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            // For example, a 1080-pixel-wide screen gives a dialog width of 810.
            attributes.width = (ScreenUtils.getScreenWidth() * 0.75).roundToInt()
        }

        slDesc = findViewById<View>(R.id.sl_desc) as NestedScrollView
        tvDesc = findViewById<View>(R.id.tv_desc) as ETextView
        viewMask = findViewById(R.id.view_mask)

        drawDesc()

        findViewById<View>(R.id.btn_cancel).clickWithTrigger {
            // A null projectId is reported as an empty string.
            callback?.onCancel(entity.projectId.orEmpty())
            dismiss()
        }

        findViewById<View>(R.id.btn_sure).clickWithTrigger {
            entity.projectId
            callback?.onAgree(entity.projectId.orEmpty())
            dismiss()
        }
    }

    private fun drawDesc() {
        // When projectName is null, no text is set and no mask or scroll listener is installed.
        entity.projectName?.apply {
            val string = context.getString(R.string.location_project_desc, this)
            tvDesc.setCustomText(Html.fromHtml(string))

            // Deferred with post so the text has been laid out and lineCount and height hold
            // measured values.
            tvDesc.post {
                val lineCount = tvDesc.lineCount
                val lineHeight = tvDesc.lineHeight
                val tvHeight = tvDesc.height


                // Limit the description to 5 lines and show the mask while more text remains below
                val linesPerPage = 5
                val lineHeightPage = lineHeight * linesPerPage
                // remain is how far the text reaches past the first page. With lineHeight 40 the
                // page is 200, and a 400-pixel text leaves remain at 200.
                val remain = tvHeight - lineHeightPage
                Logger.t("LocationProjectDialog").d("drawDesc: lineHeight:${lineHeightPage} tvHeight:${tvDesc.height}")
                if(lineCount > linesPerPage){
                    viewMask.setVisible(true)
                    slDesc.layoutParams.height = lineHeightPage
                }else{
                    viewMask.setVisible(false)
                }

                // The mask hides once five pixels or fewer stay unscrolled. In the example above,
                // it shows while scrollY is below 195.
                slDesc.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    viewMask.setVisible(remain - scrollY > 5)
                })
            }
        }

    }

}
