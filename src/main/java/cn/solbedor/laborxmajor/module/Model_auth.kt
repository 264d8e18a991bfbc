/*
 * Answers web-page permission requests by mapping a scope name to Android permissions and replying
 * through a bridge callback. Most scopes go through PermissionManager, and its full callback sends
 * success or fail. The notice scope only checks whether notifications are enabled and never
 * prompts. The class also listens on the event bus for permission results and answers any callback
 * stored under the matching request code.
 */
package cn.solbedor.laborxmajor.module

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import cn.solbedor.base.permission.PermissionManager
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.PermissionUtils
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.JsonHelper
import unnamed.PermissionResultEvent

class Model_auth {
    companion object {
        private const val TAG = "Model_auth"
    }
    /**
     * Pending bridge callbacks keyed by permission request code; the event-bus subscriber reads
     * and removes entries.
     */
    private val mMap = mutableMapOf<Int,WebViewBridge.JsCallback>()

    private var mCompositeDisposable = CompositeDisposable()

    init {
        // The subscription starts in init, so results are handled for as long as the instance
        // lives.
        mCompositeDisposable.add(EventBus.getDefault()
            .toObservable(PermissionResultEvent::class.java)
            .subscribe {
                // Results whose request code has no stored callback are ignored.
                val mCallback = mMap[it.requestCode]
                if (mCallback != null) {
                    // An empty grant array counts as success, because all on an empty collection
                    // returns true.
                    if(it.grantResults.all { code ->  code == PackageManager.PERMISSION_GRANTED}){
                        mCallback.callback(JsResponse("success", "{'msg':'授权成功！'}"))
                    }else{
                        mCallback.callback(JsResponse("fail", "{'msg':'授权失败！'}"))
                    }
                    // The entry is removed after replying, so each request code is answered at
                    // most once.
                    mMap.remove(it.requestCode)
                }
            })
    }

    /**
     * Only reports the current notification state and never asks the user.
     */
    private fun authorizeNotice(callback: WebViewBridge.JsCallback) {
        if (NotificationUtils.areNotificationsEnabled()) {
            callback.callback(JsResponse("success", "{'msg':'授权成功！'}"))
        } else {
            callback.callback(JsResponse("fail", "{'msg':'授权失败！'}"))
        }
    }

    /**
     * Unknown scopes yield an empty array. So does the bluetooth scope below API 31, where
     * BLUETOOTH_SCAN does not exist.
     */
    private fun getPermission(scope: String): Array<String> {
        val permissions = mutableListOf<String>()
        when (scope) {
            "scope.camera" -> {
                permissions.add(Manifest.permission.CAMERA)
            }
            "scope.userLocation" -> {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }

            "scope.writePhotosAlbum" -> {
                // From API 34 the user may grant access to only selected media, so that permission
                // is requested alongside full image and video access.
                if (Build.VERSION.SDK_INT >= 34) {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                    permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                    // Android 14 and above have partial access
                    permissions.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                } else if (Build.VERSION.SDK_INT >= 33) {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                    permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                } else {
                    // Before API 33 media access falls under the storage permissions.
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }

            "scope.bluetooth" -> {
                if (Build.VERSION.SDK_INT >= 31) {
                    permissions.add(Manifest.permission.BLUETOOTH_SCAN)
                }
            }

            else -> {
            }
        }
        return permissions.toTypedArray()
    }

    /**
     * The notice scope returns early, before the runtime-permission path.
     */
    fun authorize(params: String?, callback: WebViewBridge.JsCallback) {
        val scope = JsonHelper(params).key("scope").stringValue()
        if ("scope.notice" == scope) {
            authorizeNotice(callback)
            return
        }

        fun success() {
            callback.callback(JsResponse("success", "{'msg':'授权成功！'}"))
        }

        // Below Android 6 permissions are granted at install, so the call succeeds without
        // prompting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            success()
            return
        }

        PermissionManager.request(getPermission(scope), fullCallback = object : PermissionUtils.FullCallback {
            // Any denial, whether permanent or not, sends a single fail reply.
            override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
                callback.callback(JsResponse("fail", "{'msg':'授权失败！'}"))
            }

            override fun onGranted(granted: MutableList<String>) {
                Log.d(TAG, "onGranted: ${granted.toTypedArray().contentToString()}")
                success()
            }

        })
    }

}
