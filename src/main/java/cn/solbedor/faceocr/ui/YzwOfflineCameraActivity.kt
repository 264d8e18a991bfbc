/*
 * Activates an offline face engine once camera permission is granted, and only builds the camera
 * screen if that activation succeeds. The worker settings are read from the shared CameraConfig
 * singleton and passed to the view model. The result comes back through activeEngineLiveData. On
 * failure, a blocking one-button dialog is shown, and its button leaves the screen. Frames are
 * handled by an OfflineCameraController built from the activity's binding.
 */
package cn.solbedor.faceocr.ui

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import cn.solbedor.faceocr.R
import cn.solbedor.faceocr.controller.BaseCameraController
import cn.solbedor.faceocr.controller.OfflineCameraController
import cn.solbedor.faceocr.vm.OcrCameraViewModel
import cn.solbedor.faceocr.databinding.ActivityOcrCameraBinding
import unnamed.CameraConfig
import com.blankj.utilcode.util.ScreenUtils
import unnamed.clickWithTrigger
import unnamed.setVisible
import kotlin.math.roundToInt

class YzwOfflineCameraActivity : YzwOcrCameraActivity() {
    override fun onRequestPermissionSucceed() {
        activeEngine()
    }

    private fun activeEngine() {
        val selfAttendance = CameraConfig.getInstance().isSelfAttendance
        val workerId = CameraConfig.getInstance().workerId
        val workerIdList = CameraConfig.getInstance().workerIdList
        // Copied into a local val so that both safe calls act on the same reference.
        val viewModel: OcrCameraViewModel? = viewModel
        viewModel?.activeEngine(selfAttendance, workerId, workerIdList)
        // The observer is added after activeEngine is called. LiveData still delivers its latest
        // value to a new active observer, so a result that is posted straight away is not lost.
        viewModel?.activeEngineLiveData?.observe(this) {
            if (it) {
                initView()
            } else {
                showRegisterFailedDialog(this, "人脸注册失败，请打开网络后，到“个人中心-实名认证”重新更改正脸照后重试", "我知道了") {
                    onBackPressed()
                }
            }
        }
    }

    companion object {
        fun showRegisterFailedDialog(
            activity: YzwOcrCameraActivity,
            desc: String,
            btn: String,
            block: () -> Unit
        ) {
            // Only the description and a single positive button stay visible. The title, the
            // negative button and the divider between them are hidden.
            val dialog = Dialog(activity, R.style.loading_dialog)
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_yzw_dialog, null)
            dialog.setContentView(dialogView)

            val negativeButton = dialogView.findViewById<TextView>(R.id.tv_negative)
            val title = dialogView.findViewById<View>(R.id.tv_title)
            title.setVisible(false)
            dialogView.findViewById<TextView>(R.id.tv_desc).text = desc
            negativeButton.setVisible(false)
            dialogView.findViewById<View>(R.id.view_middle_line).setVisible(false)
            dialogView.findViewById<TextView>(R.id.tv_positive).let {
                it.text = btn
                it.clickWithTrigger {
                    // The dialog is dismissed before the callback runs, so the callback can finish
                    // or navigate away from the activity.
                    dialog.dismiss()
                    block.invoke()
                }
            }

            // With back and outside touches both disabled, the button is the only way to close the
            // dialog.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(dialogView)
            dialog.window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The width is 85% of the screen width, rounded. For example, 1080 px gives 918 px.
            dialog.window?.attributes?.width = (ScreenUtils.getScreenWidth() * 0.85).roundToInt()
            dialog.show()
        }
    }

    override fun provideCameraController(binding: ActivityOcrCameraBinding): BaseCameraController {
        return OfflineCameraController(binding)
    }
}
