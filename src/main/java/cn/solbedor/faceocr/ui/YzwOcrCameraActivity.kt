/*
 * Runs a full-screen camera capture screen whose concrete camera logic comes from a
 * subclass-supplied BaseCameraController, while the activity owns layout, buttons, animations and
 * result delivery. onCreate inflates the binding and asks for the camera permission; on grant it
 * creates the view model and hands control to onRequestPermissionSucceed, and initView wires the
 * controller to aglView and the buttons to controller calls. Results pushed into publishSubject
 * flow to ResultBridge through a subscription made at construction. onDestroy releases the
 * controller and closes the bridge, reporting an error first when the user left with back.
 */
package cn.solbedor.faceocr.ui

import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope

import cn.solbedor.base.permission.PermissionManager
import cn.solbedor.faceocr.R
import cn.solbedor.faceocr.controller.BaseCameraController
import cn.solbedor.faceocr.vm.OcrCameraViewModel

import com.aglframework.smzh.b
import com.aglframework.smzh.c
import com.blankj.utilcode.util.PermissionUtils

import io.reactivex.subjects.PublishSubject

import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity

import cn.solbedor.faceocr.databinding.ActivityOcrCameraBinding
import unnamed.CameraConfig
import unnamed.BeautyFilter
import unnamed.CameraController
import io.reactivex.disposables.Disposable
import unnamed.DpUtils
import unnamed.ExtraFilter
import com.orhanobut.logger.Logger
import io.reactivex.Observer
import unnamed.ImageResult
import unnamed.ResultBridge
import com.blankj.utilcode.util.ScreenUtils
import unnamed.SmoothFilter
import unnamed.ToastUtils
import unnamed.clickWithTrigger
import unnamed.isVisible
import unnamed.setVisible

abstract class YzwOcrCameraActivity : BaseRxAppCompatActivity(){
    private lateinit var binding: ActivityOcrCameraBinding
    /**
     * Subscribed in the init block before any subclass can push to it, so no ImageResult emitted
     * through publishSubject is lost.
     */
    private val resultSubject=PublishSubject.create<ImageResult>()
    /**
     * Set only by onBackPressed and read in onDestroy to tell a user cancel apart from a normal
     * finish.
     */
    private var backPressed = false

    /**
     * Stays null until initView runs, so the lifecycle and button calls below use safe calls and
     * do nothing before then.
     */
    private var cameraController: BaseCameraController? = null
    private val filters = ArrayList<c>()
    private var beautyFilter: BeautyFilter? = null
    private var smoothFilter: SmoothFilter? = null
    private var extraFilter: ExtraFilter? = null

    var viewModel: OcrCameraViewModel? = null

    companion object


    private fun stopAnim(){
        stopScanAnim()
        stopCircleAnim()
    }
    /**
     * Only views that are already visible get restarted, and stopAnim hides both, so after a pause
     * a view shows again only through startScanAnim or startCircleAnim.
     */
    private fun startAnim(){
        if(binding.ivScan.isVisible){
            startScanAnim()
        }
        if(binding.circleView.isVisible){
            startCircleAnim()
        }
    }


    abstract fun provideCameraController(binding: ActivityOcrCameraBinding): BaseCameraController?
    abstract fun onRequestPermissionSucceed()

    /**
     * Pairs with the fade-in in onCreate so the screen fades in and out with no slide.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    /**
     * The view model is created only after the grant, so viewModel stays null if permission is
     * denied, and the activity then shows a toast and closes.
     */
    private fun requestPermission() {
        PermissionManager.request(arrayOf("CAMERA"), object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                viewModel = ViewModelProviders.of(this@YzwOcrCameraActivity).get(OcrCameraViewModel::class.java)
                onRequestPermissionSucceed()
            }
            override fun onDenied() {
                ToastUtils.showYzwToast("获取权限失败")
                finish()
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(android.R.anim.fade_in, 0);
        binding = ActivityOcrCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        requestPermission()
    }

    /**
     * Must run after the binding exists, since it reads binding views and builds the controller
     * against binding.aglView.
     */
    open fun initView() {

        findViewById<ImageView>(R.id.iv_back).clickWithTrigger {
            onBackPressed()
        }
        // The title text depends only on CameraConfig.isFaceSign.
        findViewById<TextView>(R.id.tv_title).text = if(CameraConfig.getInstance().isFaceSign) "签到" else "考勤"

        cameraController = provideCameraController(binding= binding)
        // Camera id 1 is picked when CameraConfig says front, else 0, and the display rotation is
        // passed so the controller can orient the preview.
        cameraController?.let {
            val cameraParams = CameraController.Builder()
                .rotation(windowManager.defaultDisplay.rotation)
                .specificCameraId(if (CameraConfig.getInstance().isFront) 1 else 0)
                .build(binding.aglView)
            // init gets the activity lifecycleScope, and preview starts right away instead of
            // waiting for the next onResume.
            it.init(this, this.lifecycleScope, cameraParams)
            it.startPreview()
        }


        binding.backText.clickWithTrigger {
            onBackPressed()
        }
        binding.takeButton.clickWithTrigger {
            takePhoto()
        }
        binding.switchButton.clickWithTrigger {
            switchCamera()
        }
        binding.againButton.clickWithTrigger {
            againCapture()
        }
        binding.confirmButton.clickWithTrigger {
            confirmCapture()
        }
        // The ring spans the screen width minus 48dp per side; for example, a 1080px screen at
        // density 3 gives 1080 − 2·144 = 792px.
        val circleWidth=ScreenUtils.getAppScreenWidth()- 2*DpUtils.dp2px(48f)
        (binding.circleView.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.width=circleWidth
            this.topMargin=DpUtils.dp2px(60f)
        }
        binding.circleView.invalidate()

        (binding.frameView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The frame uses a narrower 30dp side margin and a 42dp top margin, so it ends up
            // wider than the ring and sits higher.
            this.width=ScreenUtils.getAppScreenWidth()- 2*DpUtils.dp2px(30f)
            this.topMargin=DpUtils.dp2px(42f)
        }
        binding.frameView.invalidate()
    }

    private fun takePhoto(){
        cameraController?.takePhoto()
    }

    private fun switchCamera(){
        cameraController?.switchCamera()
    }
    private fun againCapture(){
        cameraController?.againPreview()
    }
    private fun confirmCapture(){
        cameraController?.confirmCapture()
    }
    private fun updateFilter(){
        filters.clear()
        if (beautyFilter == null) {
            beautyFilter = BeautyFilter(this)
        }
        beautyFilter!!.setWhiteLevel(0.5f)
        filters.add(beautyFilter!!)

        if (smoothFilter == null) {
            smoothFilter = SmoothFilter(this)
        }
        smoothFilter!!.setSmoothLevel(0.5f)
        filters.add(smoothFilter!!)

        extraFilter?.let {
            filters.add(it)
        }
        binding.aglView?.apply {
            setFilter(b.getCombineFilter(filters))
        }

    }

    /**
     * Preview restarts on every resume, and the progress view is reset so a stale state is not
     * shown on return.
     */
    override fun onResume() {
        super.onResume()
        cameraController?.startPreview()
        binding.progressView.reset()
        startAnim()
    }

    /**
     * Preview and animations stop before super.onPause so the camera is idle by the time the
     * activity is paused.
     */
    override fun onPause() {
        cameraController?.stopPreview()
        stopAnim()
        super.onPause()
    }

    /**
     * The controller is released first; the cancel error, when set, is sent before
     * endResultEmitAndReset so the bridge sees it before it resets.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraController?.release()
        if (backPressed) {
            ResultBridge.getInstance().emitError(Exception("nothing"))
        }
        ResultBridge.getInstance().endResultEmitAndReset()
        CameraConfig.getInstance().onFinished()
    }

    override fun onBackPressed() {
        backPressed = true
        super.onBackPressed()
    }

    fun startCircleAnim() {
        binding.circleView.setVisible(true)
        // Posted so it runs after layout; an existing animation is restarted rather than stacked
        // with a new one.
        binding.circleView.post {
            if (binding.circleView.animation == null) {
                // Pivot at 0.5 of the view on both axes, so the ring spins about its own centre
                // once every 3 seconds.
                val animation = RotateAnimation(
                    0f, 360f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f
                )
                animation.duration = 3000L
                // Int.MAX_VALUE repeats keep the animation going for as long as the screen is in
                // use.
                animation.repeatCount = Int.MAX_VALUE
                animation.repeatMode = Animation.RESTART
                binding.circleView.startAnimation(animation)
            } else {
                binding.circleView.animation.start()
            }
        }
    }
    fun startScanAnim() {
        binding.ivScan.setVisible(true)
        binding.ivScan.post {
            if (binding.ivScan.animation == null) {
                // Vertical travel starts 50px short of one full view height above the start and
                // ends 100px below; a 300px-tall image moves from −250 to 100.
                val animation = TranslateAnimation(
                    0f, 0f, -binding.ivScan.measuredHeight.toFloat() + 50f, 100f
                )
                animation.duration = 3000L
                animation.repeatCount = Int.MAX_VALUE
                animation.repeatMode = Animation.RESTART
                binding.ivScan.startAnimation(animation)
            } else {
                binding.ivScan.animation.start()
            }
        }
    }
    /**
     * Hiding and cancelling together keep startAnim from restarting this view until
     * startCircleAnim shows it again.
     */
    fun stopCircleAnim() {
        binding.circleView.setVisible(false)
        binding.circleView.animation?.cancel()
    }
    fun stopScanAnim() {
        binding.ivScan.setVisible(false)
        binding.ivScan.animation?.cancel()
    }

    open fun updateAGLView(width: Int, height: Int) {
        Logger.t("OcrCamera").d("updateAGLView() called with: width = [${width}], height = [${height}]")
        val layoutParams= binding.aglView.layoutParams as ConstraintLayout.LayoutParams
        val frameLayoutParams= binding.aglFrame.layoutParams as ConstraintLayout.LayoutParams
        // the ratio is always written with the smaller side first
        if (width > height) {
                layoutParams.dimensionRatio = "$height:$width"
                frameLayoutParams.dimensionRatio = "$height:$width"
        } else {
                layoutParams.dimensionRatio = "$width:$height"
                frameLayoutParams.dimensionRatio = "$width:$height"
        }
        // Reassigning the layout params triggers a new layout with the new ratio.
        binding.aglView.layoutParams = layoutParams
        binding.aglFrame.layoutParams = frameLayoutParams
    }

    val previewViewSize: Pair<Int,Int> get() {
        return if(binding.aglView==null) 0 to 0
        else{
            ScreenUtils.getScreenWidth() to ScreenUtils.getAppScreenHeight()
        }
    }

    /**
     * Exposed so subclasses or controllers can push results and complete the stream; it hands out
     * the same subject the init block subscribed to.
     */
    val publishSubject: PublishSubject<ImageResult> get() {
        return resultSubject
    }

    /**
     * Runs at construction, before onCreate, so the subscription exists for the whole life of the
     * activity.
     */
    init {
        resultSubject.subscribe(object: Observer<ImageResult>{
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(result: ImageResult) {
                ResultBridge.getInstance().emitResult(result)
            }

            // After an error the subject terminates and onComplete never fires, so this path does
            // not finish the activity.
            override fun onError(e: Throwable) {
                ResultBridge.getInstance().emitError(e)
            }

            // Completing the subject is what closes the screen after a result, and onDestroy then
            // ends the bridge.
            override fun onComplete() {
                finish()
            }

        })
    }
}
