/*
 * Scans a QR code with the camera, or decodes one from a picked gallery image, and reports the
 * outcome as a string through Model_camera.scanCallback. onCreate sets up the window and binding,
 * then asks for camera permission; only a grant runs initView, which starts the camera and wires
 * the close, flashlight and gallery buttons. Results come back through the QRCodeView.Delegate
 * callbacks: a code rings, vibrates, sends an escaped payload and finishes, while cancel, back and
 * a failed image decode send error payloads. onStop stops the camera, onRestart restarts it if
 * permission is still held, and onDestroy releases the view and resets the callback.
 */
package cn.solbedor.laborxmajor.ui.camera

import android.app.Service
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import androidx.media.AudioAttributesCompat
import cn.bingoogolapple.qrcode.core.QRCodeView
import unnamed.clickWithTrigger
import unnamed.makeSystemUiFullyTransparent
import unnamed.setLightStatusBar
import unnamed.setLightTransparentNavigationBar
import unnamed.setVisible
import cn.solbedor.base.permission.PermissionManager
import unnamed.PickerService as GalleryPicker
import unnamed.ImagePickerFactory
import unnamed.PickerOptions as ImageSelectionConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.RxSchedulers
import unnamed.BuildConfigUtils
import com.blankj.utilcode.util.UriUtils
import unnamed.LogConfig
import unnamed.SoundUtils as RingPlayer
import cn.solbedor.base.util.RingtoneHelper
import unnamed.ToastUtils
import cn.solbedor.laborxmajor.databinding.ActivityScanCodeBinding
import cn.solbedor.laborxmajor.module.Model_camera
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.dalnebex.rximagepicker_extension.MimeType
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity

/**
 * 扫码
 */
class ScanCodeActivity : BaseRxAppCompatActivity(), QRCodeView.Delegate {
    private lateinit var binding: ActivityScanCodeBinding

    private var sensorManager: SensorManager? = null
    private var sensorListener: SensorEventListener? = null

    // 闪光灯是否已打开
    private var flashlightOn: Boolean = false

    // 待处理的图片
    private var pendingImagePath: String? = null

    private fun initView() {
        binding.zxingView.setVisible(true)
        binding.zxingView.setDelegate(this)
        // The camera is opened first, then spotting with the scan frame begins; this same pair of
        // calls is repeated wherever scanning resumes.
        binding.zxingView.startCamera()
        binding.zxingView.startSpotAndShowRect()
        binding.btnClose.clickWithTrigger {
            // Type 1 marks a user cancel; it is sent before finish so it reaches the callback
            // before onDestroy resets it.
            Model_camera.scanCallback?.onNext("{'err':{'errMsg':'用户取消了扫描','type':1}}")
            finish()
        }
        // 开关闪光灯
        binding.tvLight.clickWithTrigger {
            if (flashlightOn) {
                binding.zxingView.closeFlashlight()
                binding.tvLight.text = "轻触点亮"
                binding.tvLight.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    resources.getDrawable(cn.solbedor.laborxmajor.R.drawable.shape_icon_light_off),
                    null,
                    null
                )
            } else {
                binding.zxingView.openFlashlight()
                binding.tvLight.text = "轻触关闭"
                binding.tvLight.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    resources.getDrawable(cn.solbedor.laborxmajor.R.drawable.shape_icon_light),
                    null,
                    null
                )
            }
            // Toggled only after the UI update, so the branch above reads the state from before
            // this tap.
            flashlightOn = !flashlightOn
        }
        binding.btnGallery.clickWithTrigger {
            // 选择图片，获取图片后，开始做处理
            ImagePickerFactory.create(GalleryPicker::class.java)
                .openGalleryAsNormal(
                    activity = ActivityUtils.getTopActivity(),
                    config = ImageSelectionConfig(MimeType.ofImage(), true)
                        .capture(false)
                        .showSingleMediaType(true)
                        .maxSelectable(1)
                        .countable(true)
                        .spanCount(4)
                        .theme(cn.solbedor.base.R.style.Matisse_Zhihu)
                        .build()
                )
                .toList()
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty result means nothing was picked, so live scanning is restarted
                    // instead of decoding.
                    if (it.isNullOrEmpty()) {
                        binding.zxingView.startCamera()
                        binding.zxingView.startSpotAndShowRect()
                        return@subscribe
                    }
                    // maxSelectable(1) allows a single image, so only the first item is used; the
                    // stored path later tells onScanQRCodeSuccess that an empty result came from
                    // an image decode.
                    pendingImagePath = UriUtils.uri2File(it[0].uri).path
                    binding.zxingView.decodeQRCode(pendingImagePath)
                }, {
                    it.printStackTrace()
                })

        }
    }

    /**
     * The toggle is shown whenever it is dark, but hidden in bright light only while the
     * flashlight is off, so a lit flashlight can still be switched off.
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        Log.d("ScanCode", "onCameraAmbientBrightnessChanged() called with: isDark = $isDark")
        // 根据光线强度显示或隐藏闪光灯开关按钮
        if (isDark) {
            binding.tvLight.setVisible(true)
        } else if (!isDark && !flashlightOn) {
            binding.tvLight.setVisible(false)
        }
    }

    /**
     * Denial shows a toast and closes the screen; a grant is the only path to initView, so the
     * camera never starts without permission.
     */
    private fun requestPermission() {
        PermissionManager.request(
            permissions = arrayOf("CAMERA"),
            callback = object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    ToastUtils.showYzwToast("获取相机权限失败")
                    finish()
                }

                override fun onGranted() {
                    initView()
                }

            }
        )
    }

    private fun ring() {
        val notification: Uri =
            Uri.parse("android.resource://${packageName}/${cn.solbedor.laborxmajor.R.raw.scanner_ring}")
        val r = RingtoneManager.getRingtone(this, notification)
        r?.also {
            val audioAttributes =
                AudioAttributesCompat.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC) //属性设置
                    .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                    .build() // Builder 模式创建对象
            RingtoneHelper.setAudioAttributesCompat(r, audioAttributes)
            r.play()
        }
    }

    /**
     * 震动
     */
    private fun vibrate() {
        val vibrator = getSystemService(Service.VIBRATOR_SERVICE) as Vibrator
        // Vibrates once for 200 milliseconds as feedback for a successful scan.
        vibrator.vibrate(200)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // The window is made transparent before setContentView so the layout is drawn under the
        // system bars.
        window.also {
            it.makeSystemUiFullyTransparent()
            it.setLightStatusBar(false)
            it.setLightTransparentNavigationBar(true)
        }
        binding = ActivityScanCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        requestPermission()
        LogConfig.setDebug(BuildConfigUtils.isDebugBuild())
    }

    override fun onBackPressed() {
        // Sends the same type 1 cancel payload as the close button before the default back
        // handling finishes the activity.
        Model_camera.scanCallback?.onNext("{'err':{'errMsg':'用户取消了扫描','type':1}}")
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The view is released and the callback reset last, after any payload from finish paths
        // has been sent.
        binding.zxingView.onDestroy()
        sensorManager?.unregisterListener(sensorListener)
        Model_camera.resetCallback()
        super.onDestroy()
    }

    override fun onScanQRCodeOpenCameraError() {
        // Unlike the other outcomes, a camera failure goes to onError rather than onNext, then the
        // screen closes.
        Model_camera.scanCallback?.onError(Exception("打开相机出错"))
        finish()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        Log.d("ScanCode", "onScanQRCodeSuccess() called with: result = $result")
        // An empty result with no pending image path returns silently; once an image was picked,
        // an empty result reports type 2 and restarts live scanning.
        if (result.isNullOrEmpty()) {
            if (pendingImagePath.isNullOrEmpty()) return
            Model_camera.scanCallback?.onNext("{'err':{'errMsg':'扫码失败','type':2}}")
            binding.zxingView.startCamera()
            binding.zxingView.startSpotAndShowRect()
            return
        }
        // 铃声
        RingPlayer.ring(this, cn.solbedor.laborxmajor.R.raw.scanner_ring)
        vibrate()
        // Backslashes are escaped before quotes so the added escapes are not doubled, for example
        // a'b\c becomes a\'b\\c, which keeps the single-quoted payload well formed.
        val escaped = result.replace("\\", "\\\\").replace("'", "\\'")
        Model_camera.scanCallback?.onNext("{'code':'${escaped}'}")
        finish()
    }

    override fun onRestart() {
        super.onRestart()
        // Only restarts the camera if permission is still held, since it may have been revoked
        // while the screen was stopped.
        if (PermissionUtils.isGranted(android.Manifest.permission.CAMERA)) {
            binding.zxingView.startCamera()
            binding.zxingView.startSpotAndShowRect()
        }
    }

    override fun onStop() {
        // The camera is stopped whenever the screen is hidden, for example behind the gallery
        // picker, and onRestart starts it again.
        binding.zxingView.stopCamera()
        super.onStop()
    }

    companion object
}
