/*
 * Handles the camera permission result for face sign-in. On denial it shows a dialog whose
 * positive button opens this app's settings page. On grant it starts FaceSignActivity with the
 * worker id, using request code 1, which VideoPageFragment.onActivityResult matches to close the
 * sign-in dialog.
 */
package cn.solbedor.laborxmajor.ui.video

import android.content.Context
import android.content.Intent
import cn.solbedor.laborxmajor.utils.YzwDialogProvider
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils

internal class CameraPermissionCallback(
    val context: Context,
    val fragment: VideoPageFragment
) : PermissionUtils.SimpleCallback {
    override fun onDenied() {
        val dialog = YzwDialogProvider.getCommonDialog(
            context = ActivityUtils.getTopActivity(),
            title = "相机不可用",
            desc = "该功能需要使用拍照功能，请开启摄像头授权。",
            positive = "去开启",
            callback = CameraPermissionDialogCallback()
        )
        dialog.show()

    }

    override fun onGranted() {
        val intent = Intent(context, FaceSignActivity::class.java)
        intent.putExtra("workerID", fragment.workerId)
        fragment.startActivityForResult(intent, 1)
    }

}
