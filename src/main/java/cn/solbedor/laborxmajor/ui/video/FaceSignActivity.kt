/*
 * Opens the front camera in face-sign mode as soon as the screen is created, compresses the
 * captured picture off the main thread, shows it, and hands the file to the view model's faceSign.
 * On success the screen sets result code 1 and closes. On failure it shows a dialog whose button
 * reopens the camera, so capture and comparison can repeat until one succeeds. An empty capture or
 * a stream error closes the screen without a result. The worker id from the intent is set on the
 * view model before the first capture starts.
 */
package cn.solbedor.laborxmajor.ui.video

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import cn.solbedor.laborxmajor.module.Model_image
import cn.solbedor.laborxmajor.utils.YzwDialogProvider
import com.blankj.utilcode.util.ActivityUtils
import com.dalnebex.rximagepicker_extension.MimeType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import unnamed.ActivityFaceSignBinding
import unnamed.CameraConfigBuilder
import unnamed.ImagePickerFactory
import unnamed.PickerService

class FaceSignActivity: BaseRxAppCompatActivity() {

    private lateinit var binding: ActivityFaceSignBinding
    lateinit var viewModel: VideoViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaceSignBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProviders.of(this)[VideoViewModel::class.java]
        // The id is read from the "workerID" extra and can be null if the caller left it out.
        viewModel.setWorkerId(intent.getStringExtra("workerID"))
        openFaceSignCamera()
    }

    @SuppressLint("CheckResult")
    fun openFaceSignCamera() {
        // toList gathers every picture the picker emits into one list, so the map below runs once,
        // after the picker completes.
        ImagePickerFactory.create(PickerService::class.java).openOnlineAttendanceCamera(ActivityUtils.getTopActivity(), CameraConfigBuilder(
            MimeType.ofImage(), true).isFront(true).isFaceSign(true).build())
            .toList()
            .subscribeOn(Schedulers.io())
            .map{
                // Compression runs on the io scheduler, and an empty capture is mapped to null
                // instead of being compressed.
                if (it.isNotEmpty()) {
                    Model_image().compressionImage(it, true)
                } else null
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only the first compressed file is shown and compared, and any other files are
                // ignored.
                if (it != null && it.size > 0) {
                    val file = it.first()
                    binding.faceImage.setImageBitmap(BitmapFactory.decodeFile(file.path))
                    viewModel.faceSign(file,  success = {
                        setResult(1)
                        finish()
                    }, failure = { msg ->
                        val dialog = YzwDialogProvider.getCommonDialog(
                            ActivityUtils.getTopActivity(),
                            title = null,
                            desc = msg ?: "人脸对比失败, 请重新拍摄正脸照",
                            positive = "返回重试",
                            negative = null,
                            callback = object : YzwDialogProvider.DialogCallback {
                                // Retry starts a new picker subscription from this same activity,
                                // so the whole capture flow runs again.
                                override fun onPositiveClick() {
                                    super.onPositiveClick()
                                    openFaceSignCamera()
                                }
                            }, cancelOnTouchOutside = true
                        )
                        dialog.show()
                    })
                } else {
                    // Nothing was captured, so the screen closes without calling setResult.
                    finish()
                }
            }, {
                finish()
            })

    }

    companion object {
    }
}
