/*
 * Checks media or storage permissions plus CAMERA, then opens a camera through the legacy
 * android.hardware.Camera API and shows its preview with a touch-focus overlay. The user takes a
 * picture, then confirms or discards it. A confirmed JPEG is written under the app files
 * directory, rotated by camera facing, turned into a Uri and emitted. Control runs onCreate, then
 * requestPermissionAndDisplayCamera, then displayPickerView (directly or via
 * onRequestPermissionsResult), then initView, listeners, initCamera and the subscription. Results
 * pass through resultSubject to resultObserver, which forwards them to ResultBridge; completion
 * ends the screen through closure. The flags takingPhoto, focusing and frontCamera, and photoData,
 * are shared between click handlers and camera callbacks.
 */
package cn.solbedor.rximagepicker_support_yzw.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.solbedor.rximagepicker_support_yzw.R
import cn.solbedor.rximagepicker_support_yzw.ui.camera.CameraPreview
import cn.solbedor.rximagepicker_support_yzw.ui.camera.OverCameraView

import io.reactivex.subjects.PublishSubject

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import unnamed.AnimHelper
import unnamed.AppPathUtils
import unnamed.BitmapOrientation
import unnamed.CameraConfig
import unnamed.ContextColorUtils
import io.reactivex.disposables.Disposable
import unnamed.ImageResult
import unnamed.ImageUriHelper
import io.reactivex.Observer
import androidx.core.app.ActivityCompat
import unnamed.ResultBridge
import unnamed.ResultParser

/**
 * 适配相机的流程
 **/
class YzwCameraPickerActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Parent of the CameraPreview and OverCameraView added by initCamera; switchCamera empties it
     * with removeAllViews before they are added again.
     */
    private lateinit var previewLayout: FrameLayout
    /**
     * Hidden by the capture callback in takePhoto, which shows confirmLayout instead;
     * cancleSavePhoto reverses the swap.
     */
    private lateinit var photoLayout: RelativeLayout// 拍照布局
    private lateinit var confirmLayout: RelativeLayout // 确认保存布局

    private lateinit var flashButton: ImageView
    private lateinit var spinButton: ImageView
    private lateinit var photoButton: ImageView
    private lateinit var cancleSaveButton: ImageView
    private lateinit var saveButton: ImageView
    private lateinit var overCameraView: OverCameraView
    /**
     * Null until initCamera opens a camera, and again briefly inside switchCamera; the methods
     * that use camera!! expect an open camera.
     */
    private var camera: Camera? = null
    /**
     * A new runnable is assigned on each accepted touch and posted as a 3000 ms focus timeout;
     * focusCallback removes it when focusing finishes first.
     */
    private lateinit var focusRunnable: Runnable
    private lateinit var cancleButton: Button
    private var flashOn = false

    /**
     * JPEG bytes from onPictureTaken, kept until savePhoto writes them or cancleSavePhoto clears
     * them.
     */
    private var photoData: ByteArray? = null
    /**
     * Set by takePhoto and cleared only by cancleSavePhoto, so the confirm screen blocks a second
     * capture and touch focusing.
     */
    private var takingPhoto = false
    private var focusing = false
    /**
     * Starts from CameraConfig and is flipped by switchCamera and by the fallback in initCamera;
     * savePhoto also reads it, through getCameraType, to pick the rotation.
     */
    private var frontCamera = false

    private val deniedPermissions = ArrayList<String>()
    /**
     * Returns the same list instance, not a copy.
     */
    val mDeniedPermissions: ArrayList<String> get() = deniedPermissions
    /**
     * A PublishSubject does not replay, so only emissions after the subscribe in displayPickerView
     * reach resultObserver.
     */
    private val resultSubject: PublishSubject<ImageResult> = PublishSubject.create()

    /**
     * The no-argument Handler binds to the looper of the constructing thread, the main thread for
     * an activity.
     */
    private val mainHandler: Handler = Handler()

    /**
     * Errors are only forwarded to ResultBridge; only onComplete ends the screen through closure.
     */
    private val resultObserver: Observer<ImageResult> =
        object : Observer<ImageResult> {
            override fun onComplete() {
                closure()
            }

            override fun onError(e: Throwable) {
                ResultBridge.getInstance().emitError(e)
            }

            override fun onNext(result: ImageResult) {
                ResultBridge.getInstance().emitResult(result)

            }

            override fun onSubscribe(disposable: Disposable) {}
        }


    /**
     * Runs when autofocus ends, whether or not it succeeded, and cancels the pending timeout so
     * the overlay is not cleared a second time.
     */
    private val focusCallback = Camera.AutoFocusCallback { success, camera ->
        focusing = false
        overCameraView.setFoucuing(false)
        overCameraView.disDrawTouchFocusRect()
        mainHandler.removeCallbacks(focusRunnable) // 移除正在对焦的线程
    }

    /**
     * Drops the captured frame, restores the capture controls and restarts the preview that
     * onPictureTaken stopped.
     */
    private fun cancleSavePhoto() {
        photoLayout.visibility = View.VISIBLE
        confirmLayout.visibility = View.GONE
        AnimHelper.getInstance(photoLayout).startRotateAnim(120f, 360f)
        camera!!.startPreview()
        photoData = null
        takingPhoto = false
    }

    /**
     * 初始化拍摄界面
     */
    private fun displayPickerView() {
        // Views must be found before listeners are attached and before initCamera adds children to
        // previewLayout; frontCamera must be read before initCamera so the right facing is opened.
        initView()
        setOnclickListener()
        frontCamera = CameraConfig.getInstance().isFront()
        initCamera()
        resultSubject.subscribe(resultObserver)
    }

    /**
     * Returns the first camera whose facing matches, or null when the device has none facing that
     * way or it cannot be opened (busy or unavailable).
     */
    private fun getCamera(position: Int): Camera? {
        val cameraCount: Int = Camera.getNumberOfCameras()
        //创建Camera.Info对象
        val cameraInfo = Camera.CameraInfo()
        //通过循环查找摄像头，找到对应position的摄像头
        for (i in 0 until cameraCount) {
            //通过getCameraInfo()方法将摄像头信息存入Camera.Info对象中
            Camera.getCameraInfo(i, cameraInfo)
            // Only the first index with a matching facing is tried; if opening it fails, null is
            // returned without trying later cameras of that facing.
            if (cameraInfo.facing == position) {
                //通过Camera关联摄像头
                return try {
                    Camera.open(i)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    null
                }
            }
        }
        return null
    }

    private fun getCameraType(): Int {
        // The facing constant is used both by getCamera and by BitmapOrientation in savePhoto.
        return if (frontCamera) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
    }

    /**
     * 初始化相机
     */
    private fun initCamera() {
        // If the requested facing cannot be opened, frontCamera is flipped and the other facing is
        // tried, so after success frontCamera matches the opened camera; if both fail, a toast is
        // shown and closure ends the screen.
        camera = getCamera(getCameraType())
        if (camera == null) {
            frontCamera = !frontCamera
            camera = getCamera(getCameraType())
        }
        if (camera != null) {
            // The preview is added before the overlay, so OverCameraView is drawn on top of it.
            val cameraPreview = CameraPreview(this, camera!!)
            overCameraView = OverCameraView(this)
            previewLayout.addView(cameraPreview)
            previewLayout.addView(overCameraView)
        } else {
            Toast.makeText(this, "设备异常！", Toast.LENGTH_SHORT).show()
            closure()
        }
    }

    private fun initView() {
        cancleButton = findViewById(R.id.cancle_button)
        // 获取控件
        previewLayout = findViewById(R.id.camera_preview_layout)
        photoLayout = findViewById(R.id.ll_photo_layout)
        confirmLayout = findViewById(R.id.ll_confirm_layout)
        photoButton = findViewById(R.id.take_photo_button)
        cancleSaveButton = findViewById(R.id.cancle_save_button)
        saveButton = findViewById(R.id.save_button)
        flashButton = findViewById(R.id.flash_button)
        spinButton = findViewById(R.id.spin_button)
    }

    /**
     * 适配权限，确定需要请求的权限
     */
    private fun requestPermissionAndDisplayCamera() {
        // Cleared so that repeated calls do not pile up entries.
        deniedPermissions.clear()
        val permissions: MutableList<String> = ArrayList()

        // The first matching branch wins; for example on API 33 the list becomes
        // READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, then CAMERA.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                permissions.add("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                permissions.add("android.permission.READ_MEDIA_IMAGES")
                permissions.add("android.permission.READ_MEDIA_VIDEO")
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                permissions.add("android.permission.READ_MEDIA_IMAGES")
                permissions.add("android.permission.READ_MEDIA_VIDEO")
            }

            else -> {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE")
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
            }
        }
        permissions.add("android.permission.CAMERA")
        for (item in permissions) {
            // Each permission not reported as granted is collected for the request.
            if (ContextColorUtils.checkSelfPermission(this, item) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(item)
            }
        }

        // When nothing is missing the camera shows at once; otherwise the request uses code 99 and
        // onRequestPermissionsResult continues the flow.
        if (deniedPermissions.isNullOrEmpty()) {
            displayPickerView()
        } else {
            ActivityCompat.requestPermissions(
                this,
                deniedPermissions.toTypedArray(),
                99
            )
        }
    }

    /**
     * 保存照片
     */
    private fun savePhoto() {

        // Target directory is the app files path followed by DCIM/Camera, created if absent.
        val dirs = AppPathUtils.getInternalAppFilesPath()+File.separator+"DCIM"+File.separator+"Camera"
        val picturesDir = File(dirs)

        if (!picturesDir.exists()) {
            picturesDir.mkdirs()
        }
        // The name has second resolution, so two saves within the same second resolve to the same
        // path.
        val fsf = SimpleDateFormat("yyyyMMdd_HHmmss")
        val filePath = picturesDir.absolutePath + File.separator + "IMG_" + fsf.format(Date()) + ".jpg"
        val mediaFile = File(filePath)
        var fos: FileOutputStream? = null
        // If opening the stream throws, fos stays null and only finish runs; if write throws,
        // onError is sent and the finally block still closes, decodes and emits.
        try {
            fos = FileOutputStream(mediaFile)
            fos.write(photoData)
        } catch (e: Exception) {
            e.printStackTrace()
            resultSubject.onError(e)
        } finally {
            // 关闭流并发送结果
            if (fos != null) {
                try {
                    fos.close()
                    // Reads the written file back, rotates it for the camera facing, and stores it
                    // through ImageUriHelper; onNext fires only for a non-null Uri, but onComplete
                    // fires whenever close succeeds.
                    val bitmap: Bitmap? = BitmapFactory.decodeFile(filePath)
                    val imageFileBitmap =
                        BitmapOrientation.setTakePicktrueOrientation(getCameraType(), bitmap)
                    val imageUri: Uri? =
                        ImageUriHelper.getImageUri(this@YzwCameraPickerActivity, imageFileBitmap)
                    if (imageUri != null) {
                        resultSubject.onNext(ResultParser.parseResultNoExtraData(imageUri))
                    }

                    resultSubject.onComplete()
                } catch (e: IOException) {
                    setResult(Activity.RESULT_FIRST_USER)
                    e.printStackTrace()
                }
            }
            // Runs on every path through the method, whether or not a result was emitted.
            finish()
        }
    }

    private fun setOnclickListener() {
        cancleButton.setOnClickListener(this)
        cancleSaveButton.setOnClickListener(this)
        flashButton.setOnClickListener(this)
        photoButton.setOnClickListener(this)
        saveButton.setOnClickListener(this)
        spinButton.setOnClickListener(this)
    }

    /**
     * 切换摄像机
     */
    private fun switchCamera() {
        val numberOfCameras = Camera.getNumberOfCameras()
        // Devices with zero or one camera keep the current one.
        if (numberOfCameras <= 1) {
            return
        }
        frontCamera = !frontCamera
        // The old camera is stopped and released before another is opened, since Camera.open fails
        // on a camera still held.
        camera?.apply {
            setPreviewCallback(null)
            stopPreview()
            lock()
            release()
            camera = null
        }
        // Drops the old preview and overlay; initCamera adds new ones for the new camera.
        previewLayout.removeAllViews()
        initCamera()
    }


    /**
     * 设置闪光灯模式
     */
    private fun switchFlash() {
        // The icon flips before the parameters are applied; exceptions from setting them are only
        // printed.
        flashOn = !flashOn
        flashButton.setImageResource(if (flashOn) R.mipmap.flash_open else R.mipmap.flash_close)
        AnimHelper.getInstance(flashButton).startRotateAnim(120f, 360f)
        try {
            val params = camera!!.parameters
            // Torch mode keeps the light on continuously rather than firing only during capture.
            params.flashMode = if (flashOn) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
            camera!!.parameters = params
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        // Set before the asynchronous capture, so the check in onClick ignores further taps.
        takingPhoto = true
        // Only the JPEG callback is given; the preview is stopped there so the captured frame
        // stays on screen until save or cancel.
        camera!!.takePicture(null, null, null,
            object : Camera.PictureCallback {
                override fun onPictureTaken(data: ByteArray, camera: Camera?) {
                    photoLayout.setVisibility(View.GONE)
                    confirmLayout.setVisibility(View.VISIBLE)
                    AnimHelper.getInstance(confirmLayout).startRotateAnim(120f, 360f)
                    photoData = data
                    this@YzwCameraPickerActivity.camera!!.stopPreview()
                }
            })
    }

    /**
     * Finishes and resets the shared ResultBridge and CameraConfig; reached from back, denied
     * permissions, camera failure and result completion.
     */
    fun closure() {
        finish()
        ResultBridge.getInstance().endResultEmitAndReset()
        CameraConfig.getInstance().onFinished()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // For request code 1 the Bitmap in the "data" extra is turned into a Uri and emitted
            // with completion; the activity finishes whether or not a bitmap came back.
            1 -> {
                if (data != null && (data.extras != null)) {
                    val bitmap = data.extras!!.getParcelable<Bitmap>("data")
                    if (bitmap != null) {
                        resultSubject.onNext(
                            ResultParser.parseResultNoExtraData(
                                ImageUriHelper.getImageUri(this, bitmap)
                            )
                        )
                        resultSubject.onComplete()
                    }

                }

                finish()
            }

        }
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onBackPressed() {
        closure()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Finishes without closure, so the bridge reset here comes only from onDestroy.
            R.id.cancle_button -> finish()
            R.id.take_photo_button -> if (!takingPhoto) {
                takePhoto()
            }

            R.id.flash_button -> switchFlash()
            R.id.spin_button -> switchCamera()
            R.id.save_button -> savePhoto()
            R.id.cancle_save_button -> cancleSavePhoto()
            else -> {}
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camre_layout)
        requestPermissionAndDisplayCamera()
    }

    public override fun onDestroy() {
        super.onDestroy()
        ResultBridge.getInstance().endResultEmitAndReset()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // An empty result, as from an interrupted request, counts as a denial.
        if (grantResults.isEmpty()) {
            closure()
            return
        }
        // Any single denied permission ends the screen.
        for (grantResult in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                closure()
                return
            }
        }
        displayPickerView()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    public override fun onResume() {
        super.onResume()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN starts focusing, and only while no earlier focus is pending.
        if (event.action == MotionEvent.ACTION_DOWN && !focusing) {
            val x = event.x
            val y = event.y
            // The flag is set and the timeout posted even when no focus starts, with no camera or
            // during capture, so focusing clears after 3000 ms anyway.
            focusing = true
            if (camera != null && !takingPhoto) {
                overCameraView.setTouchFoucusRect(camera, focusCallback, x, y)
            }
            focusRunnable = Runnable {
                // 对焦超时后清除对焦框
                focusing = false
                overCameraView.setFoucuing(false)
                overCameraView.disDrawTouchFocusRect()
            }
            mainHandler.postDelayed(focusRunnable, 3000)
        }
        return super.onTouchEvent(event)
    }

    companion object {
    }
}
