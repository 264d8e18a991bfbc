/*
 * Reports which permissions the app currently holds as a map of scope names to booleans, placed
 * under authSetting in the response. Each scope is checked at call time through PermissionUtils or
 * NotificationUtils. The set of permissions checked depends on the running Android version.
 */
package cn.solbedor.laborxmajor.module

import android.Manifest
import android.os.Build

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge.JsCallback

import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.PermissionUtils

class Model_setting {

    /**
     * 获取用户当前设置。
     */
    fun getSetting(params: String?, callback: JsCallback) {

        val map = HashMap<String, Any>()

        val settings = HashMap<String, Boolean>()

        // Location counts as granted only when both fine and coarse location are granted.
        settings[SCOPE_USER_LOCATION] = PermissionUtils.isGranted(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        val permissions = arrayListOf<String>()
        // On API 34 and up, the partial-selection permission is added to images and video. API 33
        // checks images and video only, and older versions check external storage read and write.
        // The scope is true only when every listed permission is granted.
        if (Build.VERSION.SDK_INT >= 34) {
            permissions.add("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
        } else if (Build.VERSION.SDK_INT >= 33) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        settings[SCOPE_WRITE_PHOTOS_ALBUM] = PermissionUtils.isGranted(*permissions.toTypedArray())
        settings[SCOPE_CAMERA] = PermissionUtils.isGranted(Manifest.permission.CAMERA)
        // Below API 31 the bluetooth scope is reported as true with no check.
        settings[SCOPE_BLUETOOTH] =
            if (Build.VERSION.SDK_INT >= 31) PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_SCAN) else true
        settings[SCOPE_NOTICE] = NotificationUtils.areNotificationsEnabled()

        map["authSetting"] = settings
        callback.callback(
            JsResponse(
                "success", map
            )
        )
    }

    companion object {
        /**
         * These keys are the scope names the page reads inside authSetting.
         */
        const val SCOPE_USER_LOCATION = "scope.userLocation"
        const val SCOPE_WRITE_PHOTOS_ALBUM = "scope.writePhotosAlbum"
        const val SCOPE_CAMERA = "scope.camera"
        const val SCOPE_BLUETOOTH = "scope.bluetooth"
        const val SCOPE_NOTICE = "scope.notice"
    }
}
