/*
 * Requests camera permission on creation, opens an image capture, compresses whatever was captured
 * and reports only the first compressed file. Every path (denied permission, empty result, stream
 * error) ends in sendEvent, which finishes the activity and posts a OneKeyHelperReplenishEvent
 * carrying either that file or null. Listeners therefore receive exactly one event per launch and
 * must treat a null file as failure.
 */
package cn.solbedor.laborxmajor.ui.bindPhone

import android.annotation.SuppressLint
import android.os.Bundle
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withUI
import cn.solbedor.base.permission.PermissionManager
import cn.solbedor.laborxmajor.event.OneKeyHelperReplenishEvent
import cn.solbedor.laborxmajor.module.Model_image
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.dalnebex.rximagepicker_extension.MimeType
import java.io.File
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import unnamed.AppCoroutineScope
import unnamed.CameraConfigBuilder
import unnamed.CameraPicker
import unnamed.EventBusHolder
import unnamed.PickerFactory
import unnamed.RxSchedulers
import unnamed.showYzwToast

class OneKeyHelperReplenishActivity : BaseRxAppCompatActivity() {

    /**
     * 开始拍摄照片
     */
    private fun openCamera() {
        PermissionManager.request(arrayOf("CAMERA"), object : PermissionUtils.SimpleCallback {
            // Denial still posts a null event so the listener is never left waiting.
            override fun onDenied() {
                showYzwToast("获取权限失败")
                sendEvent()
            }

            @SuppressLint("CheckResult")
            override fun onGranted() {
                PickerFactory.create(CameraPicker::class.java)
                    //拍照或者录像
                    .openOnlineAttendanceCamera(
                        ActivityUtils.getTopActivity(), CameraConfigBuilder(
                            MimeType.ofImage(),
                            true,
                        ).isFront(true).build()
                    )
                    .toList()
                    .subscribeOn(RxSchedulers.io())
                    .map {
                        // An empty capture skips compression (RxJava 2 emits no null).
                        if (it.isNotEmpty()) {
                            Model_image().compressionImage(it, true)
                        } else {
                            emptyList()
                        }
                    }
                    .subscribe({
                        // Only the first file is reported; extra captures are dropped.
                        if (it != null && it.size > 0) {
                            sendEvent(it.first())
                        } else {
                            showYzwToast("获取图像失败")
                            sendEvent()
                        }
                    }, {
                        // Stream errors post a null event without showing a toast, unlike the
                        // denied and empty cases.
                        sendEvent()
                    })

            }
        })
    }

    private fun sendEvent(file: File? = null) {
        // Finishing comes first; the post is deferred into a coroutine that switches to the UI
        // thread, so the event is delivered after the finish request rather than inside this call.
        finish()
        AppCoroutineScope.launchWithExceptionCatch {
            withUI {
                EventBusHolder.getDefault().post(
                    OneKeyHelperReplenishEvent(file)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCamera()
    }
}
