/*
 * Dialog callback whose positive click runs the default handling first and then opens this app's
 * system settings details page.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.utils.YzwDialogProvider
import com.blankj.utilcode.util.AppUtils

internal class CameraPermissionDialogCallback : YzwDialogProvider.DialogCallback {
    override fun onPositiveClick() {
        super.onPositiveClick()
        AppUtils.launchAppDetailsSettings()
    }
}
