/*
 * Confirm action for the face-sign dialog. It requests the camera permission and passes the
 * outcome to CameraPermissionCallback, which opens face capture or explains the denial.
 */
package cn.solbedor.laborxmajor.ui.video

import android.content.Context
import cn.solbedor.base.permission.PermissionManager

internal class FaceSignPermissionRequest(
    val context: Context,
    val fragment: VideoPageFragment
) : () -> Unit {

    override fun invoke() {
        PermissionManager.request(
            arrayOf("CAMERA"),
            CameraPermissionCallback(context, fragment)
        )
    }

}
