/*
 * Runs offline face attendance on camera preview frames using three ArcSoft FaceEngine instances:
 * one tracks faces in video mode, one extracts features and one checks liveness. Each NV21 frame
 * goes to a FaceTracker, which returns tracked faces; handlePreviewData then asks it for liveness
 * and a feature per trackId. The FaceListener callbacks update per-trackId state maps, and once a
 * face is alive its feature is searched in the local face library and, if accepted, a photo is
 * captured and handed on. Three five-second CountDownTimers run in sequence (rect match, liveness,
 * feature) and open timeout or failure dialogs. A broadcast round trip handles a retry comparison.
 * init must run before frames arrive, and onCameraOpened must run before handlePreviewData does
 * anything.
 */
package cn.solbedor.faceocr.controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.Camera
import android.net.Uri
import android.os.CountDownTimer
import androidx.lifecycle.LifecycleCoroutineScope
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.base.view.AttendanceErrDialog
import cn.solbedor.faceocr.face.LivenessType
import cn.solbedor.faceocr.ui.YzwOcrCameraActivity
import cn.solbedor.faceocr.vm.OcrCameraViewModel
import cn.solbedor.faceocr.widget.OcrTimeoutDialog
import com.arcsoft.face.FaceEngine
import com.arcsoft.face.FaceFeature
import com.arcsoft.face.LivenessInfo
import com.arcsoft.face.enums.DetectFaceOrientPriority
import com.arcsoft.face.enums.DetectMode
import com.blankj.utilcode.util.ActivityUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.CameraController
import unnamed.CirclePhotoTips
import unnamed.DefaultPreviewCameraState
import unnamed.DimensionUtils
import unnamed.EventBus
import unnamed.FaceListener
import unnamed.FaceLibRepository
import unnamed.FaceMatchResult
import unnamed.FaceEngineUtils
import unnamed.FaceTracker
import unnamed.H5UrlEvent
import com.orhanobut.logger.Logger
import cn.solbedor.faceocr.databinding.ActivityOcrCameraBinding
import unnamed.CameraConfig
import unnamed.ImageResult
import unnamed.PreviewTransform
import com.blankj.utilcode.util.ScreenUtils
import unnamed.TrackedFace

/**
 * All tracking, recognition and timer state lives in this instance; the engines and the tracker
 * are rebuilt on camera switch and torn down in release.
 */
class OfflineCameraController(binding: ActivityOcrCameraBinding) : BaseCameraController(binding) {

    /**
     * Each engine is created in initEngine; its init code stays -1 until then, and only engines
     * whose code is 0 are uninitialised later.
     */
    private var ftEngine: FaceEngine? = null
    private var frEngine: FaceEngine? = null
    private var flEngine: FaceEngine? = null
    private var ftInitCode = -1
    private var frInitCode = -1
    private var flInitCode = -1
    /**
     * Built in onCameraOpened from the three engines; it is nulled whenever the engines are
     * recreated, so the next camera open builds a fresh one.
     */
    private var faceTracker: FaceTracker? = null
    private var previewSize: Camera.Size? = null
    // trackId -> recognize state: 0 request sent, 1 passed, 2 waiting for retry, 3 to request again
    private val recognizeStatus = ConcurrentHashMap<Int, Int>()
    /**
     * Consecutive feature extraction failures per trackId; it is reset to 0 after the fourth
     * failure so the count starts over.
     */
    private val recognizeFailCount = ConcurrentHashMap<Int, Int>()
    // trackId -> liveness: 1 alive, 0 not alive, 10 request sent, -1 to detect again
    private val livenessStatus = ConcurrentHashMap<Int, Int>()
    /**
     * Consecutive liveness failures per trackId, handled the same way as recognizeFailCount.
     */
    private val livenessFailCount = ConcurrentHashMap<Int, Int>()
    /**
     * Holds at most 10 accepted match results, one per trackId; the oldest is dropped first.
     */
    private val trackedFaces: MutableList<FaceMatchResult> = ArrayList()
    /**
     * Non-null only while a retry comparison broadcast is waiting for its answer.
     */
    private var retryReceiver: BroadcastReceiver? = null

    /**
     * Set to false after the user picks the broadcast retry once, so later feature timeouts show
     * the failure dialog instead of the fallback photo.
     */
    private var retryEnabled: Boolean = true
    /**
     * Set by the feature timeout so the next capture shows the retry dialog instead of going to
     * onTakePhoto; internalTakePhoto clears it.
     */
    private var selfAttendanceFallback: Boolean = false
    private var rectMatchTimer: CountDownTimer? = null
    private var livenessTimer: CountDownTimer? = null
    private var featureTimer: CountDownTimer? = null
    /**
     * Subtracted from each mapped face rect before it is compared with targetRect.
     */
    private val rectTopOffset = DimensionUtils.dp2px(56F)
    /**
     * Its left and right edges are switched between the square and the full screen width in
     * onCameraOpened; top and bottom are fixed in init.
     */
    private val targetRect: Rect
    /**
     * Saved square edges, restored into targetRect when target rect mode is back on.
     */
    private var targetLeft = 0
    private var targetRight = ScreenUtils.getAppScreenWidth()
    private var previewTransform: PreviewTransform? = null
    /**
     * Each flag is true only while its timer runs; handlePreviewData reads rectMatchActive and
     * livenessActive to hand over from one timer to the next.
     */
    private var rectMatchActive = false
    private var livenessActive = false
    /**
     * Lets searchFace start the feature timer only once per attempt, not on every match.
     */
    var featureTimerActive = false
    // true: the face must fit the square; false: any face across the preview's width counts
    var isTargetRectMode = true

    /**
     * Builds a square inset 48dp from each side, with its top 60dp below the view's top. Example:
     * width 1080px at density 3 gives padding 144, half-side 396, centerX 540 and centerY 576, so
     * the rect is (144, 180, 936, 972).
     */
    init {
        val rect = Rect()
        val padding = DimensionUtils.dp2px(48F)
        // Half of the square's side, not the full side, because each edge is placed this far from
        // the center.
        val faceRectSize = ((ScreenUtils.getAppScreenWidth() - 2 * padding) / 2.0f)
        val centerX = ScreenUtils.getAppScreenWidth() / 2.0f
        val centerY = faceRectSize + DimensionUtils.dp2px(60F)
        targetLeft = (centerX - faceRectSize).toInt()
        targetRight = (centerX + faceRectSize).toInt()
        rect.left = (centerX - faceRectSize).toInt()
        rect.top = (centerY - faceRectSize).toInt()
        rect.right = (centerX + faceRectSize).toInt()
        rect.bottom = (centerY + faceRectSize).toInt()
        Logger.t("CameraController").d("target rect = $rect")
        targetRect = rect
    }

    /**
     * The three cancel methods clear the active flag before cancelling, so a pending handover in
     * handlePreviewData sees the timer as stopped.
     */
    private fun cancelFeatureTimer() {
        featureTimerActive = false
        featureTimer?.cancel()
        featureTimer = null
    }

    private fun cancelLivenessTimer() {
        livenessActive = false
        livenessTimer?.cancel()
        livenessTimer = null
    }

    private fun cancelRectMatchTimer() {
        rectMatchActive = false
        rectMatchTimer?.cancel()
        rectMatchTimer = null
    }

    /**
     * Gets a feature result for a trackId. Recognition waits for liveness: a feature arriving
     * before liveness is 1 is kept and re-checked every 100ms.
     */
    private fun handleFaceFeatureInfo(faceFeature: FaceFeature?, requestId: Int, errorCode: Int) {
        if (faceFeature != null) {
            val liveness = livenessStatus[requestId]
            Logger.t("CameraController").d("handleFaceFeatureInfo: liveness = $liveness")
            // Both null and any non-alive value, including 10 (request pending) and -1, mean the
            // feature has to wait.
            if (liveness == null || liveness != 1) {
                // Polling goes on only while the trackId still has a recognize entry;
                // handlePreviewData sets it before any feature request.
                if (recognizeStatus.containsKey(requestId)) {
                    lifecycleScope?.launchWithExceptionCatch {
                        delay(100)
                        handleFaceFeatureInfo(faceFeature, requestId, errorCode)
                    }
                }
            } else {
                // A live face reached recognition, so the liveness timeout no longer applies;
                // searchFace starts the feature timeout.
                cancelLivenessTimer()
                searchFace(faceFeature, requestId)
            }
        } else if (increaseAndGetValue(recognizeFailCount, requestId) > 3) {
            recognizeFailCount[requestId] = 0
            // One specific engine code gets a readable label; any other code is shown raw.
            val error = if (errorCode == 81925) "face low confidence level" else "ExtractCode:$errorCode"
            faceTracker?.setName(requestId, error)
            recognizeStatus[requestId] = 2
            retryRecognizeDelayed(requestId)
        } else {
            // State 3 makes handlePreviewData send a new feature request on the next frame with
            // this trackId.
            recognizeStatus[requestId] = 3
        }
    }

    /**
     * Stores the liveness value from the engine under the trackId, so handleFaceFeatureInfo and
     * handlePreviewData can read it.
     */
    private fun handleFaceLivenessInfo(livenessInfo: LivenessInfo?, requestId: Int, errorCode: Int) {
        if (livenessInfo != null) {
            val liveness = livenessInfo.liveness
            livenessStatus[requestId] = liveness
            // A not-alive face keeps value 0 for one second, which blocks new liveness requests;
            // then the retry resets it to -1.
            if (liveness == LivenessInfo.NOT_ALIVE) {
                faceTracker?.setName(requestId, "NOT_ALIVE")
                retryLivenessDetectDelayed(requestId)
            }
        } else if (increaseAndGetValue(livenessFailCount, requestId) > 3) {
            livenessFailCount[requestId] = 0
            val error = if (errorCode == 81925) "face low confidence level" else "ProcessCode:$errorCode"
            faceTracker?.setName(requestId, error)
            retryLivenessDetectDelayed(requestId)
        } else {
            livenessStatus[requestId] = -1
        }
    }

    /**
     * Returns the new count, so a missing key gives 1; the read and the write are two separate map
     * calls.
     */
    private fun increaseAndGetValue(map: ConcurrentHashMap<Int, Int>, key: Int): Int {
        val newValue = (map[key]?: 0) + 1
        map[key] = newValue
        return newValue
    }

    /**
     * Creates the three engines. initOrient is false when switchCamera has already set the
     * orientation for the camera about to open.
     */
    private fun initEngine(initOrient: Boolean = true) {
        if (initOrient) {
            // With no camera controller yet, camera id 1 is assumed.
            setCameraOrient(aglCamera?.cameraId ?: 1)
        }
        // Only this engine uses video mode and the stored orientation, because it runs on every
        // preview frame; the other two work on single images at 0 degrees.
        ftEngine = FaceEngine().apply {
            ftInitCode = init(activity,
                DetectMode.ASF_DETECT_MODE_VIDEO,
                FaceEngineUtils.getFtOrient(activity),
                16,
                10,
                FaceEngine.ASF_FACE_DETECT)
        }
        frEngine = FaceEngine().apply {
            frInitCode = init(activity,
                DetectMode.ASF_DETECT_MODE_IMAGE,
                DetectFaceOrientPriority.ASF_OP_0_ONLY,
                16,
                10,
                FaceEngine.ASF_FACE_RECOGNITION)
        }

        flEngine = FaceEngine().apply {
            flInitCode = init(activity,
                DetectMode.ASF_DETECT_MODE_IMAGE,
                DetectFaceOrientPriority.ASF_OP_0_ONLY,
                16,
                10,
                FaceEngine.ASF_LIVENESS)
        }
        // A failed init is only logged; the engine object is still handed to the FaceTracker.
        if (ftInitCode != 0) {
            Logger.t("CameraController").i("initEngine: specific_engine_init_failed ftEngine code=$ftInitCode")
        }
        if (frInitCode != 0) {
            Logger.t("CameraController").i("initEngine: specific_engine_init_failed frEngine code=$frInitCode")
        }
        if (flInitCode != 0) {
            Logger.t("CameraController").i("initEngine: specific_engine_init_failed flEngine code=$flInitCode")
        }
    }

    /**
     * Captures a frame. Normally the part of username before the first "|" is passed to
     * onTakePhoto. In fallback mode it shows the retry dialog with the captured bitmap instead.
     */
    private fun internalTakePhoto(username: String) {
        Logger.t("CameraController").d("internalTakePhoto() called with: username = [$username]")
        aglCamera?.capture { bm ->
            if (selfAttendanceFallback) {
                activity?.let { mActivity ->
                    val dialog = AttendanceErrDialog(mActivity, 2, true, false,
                        RetryDialogListener(this@OfflineCameraController, bm))
                    if (!mActivity.isFinishing && !mActivity.isDestroyed) {
                        dialog.show()
                    }
                    stopPreview()
                    cancelRectMatchTimer()
                }
                selfAttendanceFallback = false
            } else {
                // Names are stored as fields joined by "|"; a name without "|" is passed whole.
                username.split("|").apply {
                    onTakePhoto(bm, first())
                }
            }
        }
    }

    /**
     * Asks another component to compare the bitmap and waits for a boolean answer by local
     * broadcast. The receiver is registered only once per pending request and unregisters itself
     * on the first answer.
     */
    internal fun retryCompareFace(bitmap: Bitmap) {
        if (retryReceiver == null) {
            retryReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    intent?.let {
                        // A missing extra counts as false, which shows the sign-in failure dialog.
                        val result = it.getBooleanExtra("RETRY_COMPARE_BC_CALLBACK_DATA", false)
                        retryReceiver?.let { rr ->
                            LocalBroadcastManager.getInstance(ActivityUtils.getTopActivity()).unregisterReceiver(rr)
                            retryReceiver = null
                        }
                        // On success the configured worker id is used as the user, not a name from
                        // the face library.
                        if (result) {
                            val userName = CameraConfig.getInstance().workerId
                            userName?.let {
                                onTakePhoto(bitmap, it)
                            }
                        } else {
                            showOcrFailedTimeOutDialog(2)
                        }
                    }
                }
            }
            val intentFilter = IntentFilter().apply {
                addAction("RETRY_COMPARE_BC_CALLBACK")
            }
            retryReceiver?.let {
                LocalBroadcastManager.getInstance(ActivityUtils.getTopActivity()).registerReceiver(it, intentFilter)
            }
        }
        val out = ByteArrayOutputStream()
        // JPEG at quality 70; the bytes travel in the intent extra.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)
        val bytes = out.toByteArray()
        val mIntent = Intent("RETRY_COMPARE_BC").apply {
            putExtra("RETRY_COMPARE_BC_DATA", bytes)
        }
        // Sent after the receiver is registered, so an immediate answer is not lost.
        LocalBroadcastManager.getInstance(ActivityUtils.getTopActivity()).sendBroadcast(mIntent)
    }

    /**
     * liveness detect failed, delay 1 seconds to detect liveness again
     * @param requestId the face id
     */
    private fun retryLivenessDetectDelayed(requestId: Int) {
        // After one second the face label goes back to its trackId, and -1 lets the next frame
        // request liveness again.
        lifecycleScope?.launchWithExceptionCatch {
            delay(1000)
            faceTracker?.setName(requestId, requestId.toString())
            livenessStatus[requestId] = -1
        }
    }

    /**
     * State 2 blocks new feature requests during the pause; after one second state 3 sends a new
     * request.
     */
    private fun retryRecognizeDelayed(requestId: Int) {
        recognizeStatus[requestId] = 2
        lifecycleScope?.launchWithExceptionCatch {
            delay(1000)
            faceTracker?.setName(requestId, requestId.toString())
            recognizeStatus[requestId] = 3
        }
    }

    /**
     * Looks up the closest face in the local library and decides whether this trackId passes. A
     * pass needs similarity of at least 0.8 and a user allowed by the attendance mode. Only an
     * accepted user triggers a capture.
     */
    private fun searchFace(faceFeature: FaceFeature, requestId: Int) {
        Logger.t("CameraController").d("searchFace() called with: faceFeature = $faceFeature, requestId = $requestId")
        // When the search ends without state 1, the rect match timer restarts, so a new
        // five-second window begins.
        lifecycleScope?.launchWithExceptionCatch(onComplete = {
            val recognizeState = recognizeStatus[requestId]
            //当识别状态不成功时，重置一下检测框
            if (recognizeState == null || recognizeState != 1) {
                startRectMatchTimer()
            }
        }) {
            // The feature timeout starts at the first search and is not restarted by later
            // searches while it runs.
            if (!featureTimerActive) {
                startFeatureTimer()
            }
            //特征库比对
            val topResult: FaceMatchResult? = withIO {
                FaceLibRepository.getTopOfFaceLib(faceFeature)
            }
            //特征库比对结果为空
            if (topResult == null || topResult.userName.isNullOrEmpty()) {
                recognizeStatus[requestId] = 2
                faceTracker?.setName(requestId, "VISITOR$requestId")
                return@launchWithExceptionCatch
            }
            Logger.t("CameraController").d("searchFace: current similar:${topResult.similar}")
            // Example: similarity 0.79 marks the face denied and retries after one second; 0.80
            // goes on.
            if (topResult.similar < 0.8f) {
                Logger.t("CameraController").d("searchFace: similar lower than similar threshold 0.8")
                faceTracker?.setName(requestId, "denied")
                retryRecognizeDelayed(requestId)
                return@launchWithExceptionCatch
            }
            if (trackedFaces == null) {
                recognizeStatus[requestId] = 2
                faceTracker?.setName(requestId, "VISITOR$requestId")
                return@launchWithExceptionCatch
            }
            // Only the first match for a trackId is kept, so a face that is re-searched does not
            // fill the list.
            if (!trackedFaces.any { it.trackId == requestId}) {
                if (trackedFaces.size >= 10) trackedFaces.removeAt(0)
                topResult.trackId = requestId
                trackedFaces.add(topResult)
            }
            //通过验证啦
            Logger.t("CameraController").d("searchFace: succeed ${topResult.userName}")
            // State 1 is set before the attendance filters. A filtered face also counts as passed,
            // so handlePreviewData sends no more requests for that trackId.
            recognizeStatus[requestId] = 1
            faceTracker?.setName(requestId, "pass")
            // Field 0 of the library name is compared with the configured worker id.
            topResult.userName?.let { info ->
                val scanPersonResult = info.split("|")
                val instance = CameraConfig.getInstance()
                //非自己打卡
                if (!instance.isSelfAttendance) {
                    if (scanPersonResult[0] == instance.workerId) {//作为协助打卡，过滤掉自身
                        Logger.t("CameraController").d("searchFace: 协助打卡,不允许自己打卡 workerId:${scanPersonResult[0]}")
                        return@launchWithExceptionCatch
                    }
                    //不同班组的，过滤掉
                    val workerIdList = instance.workerIdList
                    if (workerIdList != null && !workerIdList.contains(scanPersonResult[0])) {
                        Logger.t("CameraController").d("searchFace: 不同班组的,过滤掉 workerId:${scanPersonResult[0]}")
                        return@launchWithExceptionCatch
                    }
                } else if (scanPersonResult[0] != instance.workerId) {//自己打卡，其他人的账号的脸不许通过
                    Logger.t("CameraController").d("searchFace: 自己打卡,其他人的账号的脸不许通过 workerId:${scanPersonResult[0]}")
                    return@launchWithExceptionCatch
                }
                // The timestamp fallback never applies here, because an empty name already
                // returned above.
                internalTakePhoto(topResult.userName ?: System.currentTimeMillis().toString())
            }
        }
    }

    /**
     * The camera with id 1 uses 270 degrees, any other id uses 90. The value is stored through
     * FaceEngineUtils and read by initEngine.
     */
    private fun setCameraOrient(cameraId: Int) {
        if (cameraId == 1) {
            FaceEngineUtils.setFtOrient(activity, DetectFaceOrientPriority.ASF_OP_270_ONLY)
        } else {
            FaceEngineUtils.setFtOrient(activity, DetectFaceOrientPriority.ASF_OP_90_ONLY)
        }
    }

    //type 为2 表示签到失败，否则是活体检测失败
    private fun showOcrFailedTimeOutDialog(type: Int) {
        // Stops preview and the rect timer, then shows the failure dialog. Positive restarts both;
        // negative posts H5UrlEvent(0).
        val targetActivity = activity ?: return
        stopPreview()
        cancelRectMatchTimer()
        val attendanceErrDialog = AttendanceErrDialog(targetActivity, type, false, false, object : AttendanceErrDialog.Callback {
            override fun onPositiveClick() {
                super.onPositiveClick()
                startRectMatchTimer()
                startPreview()
            }

            override fun onNegativeClick() {
                super.onNegativeClick()
                EventBus.getDefault().post(H5UrlEvent(0))
            }
        })
        if (!targetActivity.isFinishing && !targetActivity.isDestroyed) {
            attendanceErrDialog.show()
        }
    }

    /**
     * Timeout with no face in the square: preview stops, and closing the dialog restarts the rect
     * timer and preview.
     */
    private fun showTimeoutDialog() {
        val targetActivity = activity ?: return
        stopPreview()
        val ocrTimeoutDialog = OcrTimeoutDialog(targetActivity)
        ocrTimeoutDialog.setOnDismissListener {
            startRectMatchTimer()
            startPreview()
        }
        if (!targetActivity.isFinishing && !targetActivity.isDestroyed) {
            ocrTimeoutDialog.show()
        }
    }

    /**
     * Five seconds from the first library search. When it expires, self attendance with retry
     * still enabled captures a photo for the configured worker and offers the retry dialog;
     * otherwise the sign-in failure dialog opens.
     */
    private fun startFeatureTimer() {
        val featureRetryTimeoutDelay = 5 * 1000L
        featureTimer?.cancel()
        featureTimer = object : CountDownTimer(featureRetryTimeoutDelay, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                if (activity?.isFinishing == true) {
                    return
                }
                // The fallback capture happens only when a worker id is configured; otherwise
                // nothing is shown.
                if (retryEnabled && CameraConfig.getInstance().isSelfAttendance) {
                    selfAttendanceFallback = true
                    CameraConfig.getInstance().workerId?.let {
                        internalTakePhoto(it)
                    }
                } else {
                    showOcrFailedTimeOutDialog(2)
                }
                featureTimerActive = false
            }
        }.also {
            featureTimerActive = true
            it.start()
        }
    }

    /**
     * Started when a face first fits the square; if liveness does not pass within five seconds,
     * the liveness failure dialog (type 1) opens.
     */
    private fun startLivenessTimer() {
        val livenessTimeoutDelay = 5 * 1000L
        livenessTimer?.cancel()
        livenessTimer = object : CountDownTimer(livenessTimeoutDelay, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                livenessActive = false
                activity?.apply {
                    if (isFinishing) {
                        return@apply
                    }
                    showOcrFailedTimeOutDialog(1)
                }
            }
        }.also {
            livenessActive = true
            it.start()
        }
    }

    /**
     * Restarts the five-second window for getting a face into the square; it runs on camera open
     * and after each dialog retry.
     */
    internal fun startRectMatchTimer() {
        cancelRectMatchTimer()
        rectMatchTimer = object : CountDownTimer(5 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                rectMatchActive = false
                showTimeoutDialog()
            }
        }.also {
            rectMatchActive = true
            it.start()
        }
    }

    /**
     * Each engine is released under its own lock, and only when its init returned 0.
     */
    private fun unInitEngine() {
        if (ftInitCode == 0 && ftEngine != null) {
            synchronized(ftEngine!!) {
                Logger.t("CameraController").i("unInitEngine: " + ftEngine!!.unInit())
            }
        }
        if (frInitCode == 0 && frEngine != null) {
            synchronized(frEngine!!) {
                Logger.t("CameraController").i("unInitEngine: " + frEngine!!.unInit())
            }
        }
        if (flInitCode == 0 && flEngine != null) {
            synchronized(flEngine!!) {
                Logger.t("CameraController").i("unInitEngine: " + flEngine!!.unInit())
            }
        }
    }

    /**
     * FaceTracker calls these with the trackId as requestId; they only log and pass on to the
     * handlers above.
     */
    private val faceListener = object : FaceListener {
        override fun onFail(e: Exception) {
            Logger.t("CameraController").d("onFail() called with: e = $e")
        }

        override fun onFaceFeatureInfoGet(
            faceFeature: FaceFeature?,
            requestId: Int,
            errorCode: Int,
        ) {
            Logger.t("CameraController").d("onFaceFeatureInfoGet() called with: faceFeature = $faceFeature, requestId = $requestId, errorCode = $errorCode")
            handleFaceFeatureInfo(faceFeature, requestId, errorCode)
        }

        override fun onFaceLivenessInfoGet(
            livenessInfo: LivenessInfo?,
            requestId: Int,
            errorCode: Int,
        ) {
            Logger.t("CameraController").d("onFaceLivenessInfoGet() called with: livenessInfo = $livenessInfo, requestId = $requestId, errorCode = $errorCode")
            handleFaceLivenessInfo(livenessInfo, requestId, errorCode)
        }
    }


    /**
     * Unregisters a receiver that is still pending if the controller is collected before release.
     */
    protected fun finalize() {
        retryReceiver?.let {
            LocalBroadcastManager.getInstance(ActivityUtils.getTopActivity()).unregisterReceiver(it)
        }
    }

    /**
     * Each capture gets its own file in the offline folder, named by the current time in
     * milliseconds.
     */
    override fun getOcrLocalPath() = "${OcrCameraViewModel.OCR_OFFLINE_LOCAL_PATH}${File.separator}${System.currentTimeMillis()}.jpg"

    override fun getPreviewCameraState(): CirclePhotoTips {
        return DefaultPreviewCameraState()
    }

    /**
     * Runs on each preview frame. Faces are skipped until the camera has opened and set the size
     * and transform.
     */
    override fun handlePreviewData(nv21: ByteArray?) {
        val facesToTrack: List<TrackedFace>? = faceTracker?.onPreviewFrame(nv21)
        if (facesToTrack.isNullOrEmpty() || previewSize == null || previewTransform == null) {
            return
        }

        for (trackedFace in facesToTrack) {
            // The state is read once per face; requests made below do not change this local value
            // during this frame.
            val recognizeState = recognizeStatus[trackedFace.trackId]
            Logger.t("CameraController").d("handlePreviewData() called status = $recognizeState")
            // In target rect mode a face that is not fully inside the square gets no requests at
            // all.
            if (isTargetRectMode) {
                val previewRect = previewTransform!!.adjustRect(trackedFace.faceInfo.rect)
                // The face rect is mapped into view coordinates and shifted up by 56dp before the
                // check.
                previewRect.top -= rectTopOffset
                previewRect.bottom -= rectTopOffset
                Logger.t("CameraController").d("handlePreviewData: preview rect = $previewRect")
                if (!targetRect.contains(previewRect)) {
                    Logger.t("CameraController").d("handlePreviewData: not in targetRect")
                    continue
                }
                // The first face inside the square moves the flow from the rect timer to the
                // liveness timer; later frames leave it alone.
                if (rectMatchActive && !livenessActive) {
                    cancelRectMatchTimer()
                    startLivenessTimer()
                }
                Logger.t("CameraController").d("handlePreviewData: in targetRect")
            }
            // Liveness is requested only while the face is not yet recognized.
            if (recognizeState == null || recognizeState != 1) {
                val liveness = livenessStatus[trackedFace.trackId]
                Logger.t("CameraController").d("handlePreviewData() called liveness = $liveness")
                // Example: null or -1 sends a request and sets 10; 1, 0 or 10 send nothing, so one
                // request at a time per trackId.
                if (liveness == null || liveness != LivenessInfo.ALIVE && liveness != LivenessInfo.NOT_ALIVE && liveness != 10) {
                    livenessStatus[trackedFace.trackId] = 10
                    faceTracker?.requestFaceLiveness(nv21, trackedFace.faceInfo, previewSize!!.width, previewSize!!.height,
                        FaceEngine.CP_PAF_NV21, trackedFace.trackId, LivenessType.RGB)
                }
            }
            // A feature is requested for a new trackId or after a retry; states 0, 1 and 2 wait.
            if (recognizeState == null || recognizeState == 3) {
                recognizeStatus[trackedFace.trackId] = 0
                faceTracker?.requestFaceFeature(nv21, trackedFace.faceInfo, previewSize!!.width, previewSize!!.height,
                    FaceEngine.CP_PAF_NV21, trackedFace.trackId)
            }
        }
    }

    /**
     * The engines must exist before onCameraOpened builds the FaceTracker; the base timeout timer
     * starts here.
     */
    override fun init(context: YzwOcrCameraActivity, lifecycleScope: LifecycleCoroutineScope, aglCamera: CameraController) {
        super.init(context, lifecycleScope, aglCamera)
        initEngine()
        startTimeoutTimer()
    }

    /**
     * Only the liveness and feature timers are cancelled here; the rect timer is not.
     */
    override fun onCameraClosed() {
        super.onCameraClosed()
        cancelLivenessTimer()
        cancelFeatureTimer()
    }

    /**
     * Applies the rect mode, stores the preview size and transform, rebuilds the tracker if
     * needed, and starts the rect timer.
     */
    override fun onCameraOpened(camera: Camera?, displayOrientation: Int, cameraId: Int) {
        super.onCameraOpened(camera, displayOrientation, cameraId)
        // Full width keeps the square's top and bottom but drops the side limits.
        if (isTargetRectMode) {
            targetRect.left = targetLeft
            targetRect.right = targetRight
        } else {
            targetRect.left = 0
            targetRect.right = ScreenUtils.getAppScreenWidth()
        }
        val oldSize = previewSize
        previewSize = camera!!.parameters.previewSize
        previewTransform = PreviewTransform(previewSize!!.width, previewSize!!.height,
            activity!!.previewViewSize.first, activity!!.previewViewSize.second, displayOrientation,
            cameraId, false, false, false)
        // Rebuilds when there is no tracker (first open, or after a camera switch) or when the
        // preview size changed.
        if (faceTracker == null || oldSize == null || (oldSize.width != previewSize!!.width || oldSize.height != previewSize!!.height)) {
            // The tracked face count of the old tracker is kept before it is released; otherwise
            // the stored setting is used.
            val faceTrackedCount = faceTracker?.let {
                it.trackedFaceCount.also { _ ->
                    it.release()
                }
            }
            faceTracker = FaceTracker.Builder()
                .ftEngine(ftEngine)
                .frEngine(frEngine)
                .flEngine(flEngine)
                .frQueueSize(10)
                .flQueueSize(10)
                .previewSize(previewSize)
                .faceListener(faceListener)
                .trackedFaceCount(faceTrackedCount ?: FaceEngineUtils.getTrackedFaceCount(activity))
                .build()
        }
        // Each camera open starts a new five-second window for a face to enter the square.
        startRectMatchTimer()
    }

    /**
     * Unregisters a pending retry receiver, frees the engines and the tracker, and stops the
     * liveness and feature timers.
     */
    override fun release() {
        super.release()
        retryReceiver?.let {
            LocalBroadcastManager.getInstance(ActivityUtils.getTopActivity()).unregisterReceiver(it)
            retryReceiver = null
        }
        unInitEngine()
        faceTracker?.release()
        faceTracker = null
        cancelLivenessTimer()
        cancelFeatureTimer()
    }

    /**
     * Stops this class's timers first, so they cannot open a second dialog over the base dialog.
     */
    override fun showNormaTimeoutDialog() {
        cancelLivenessTimer()
        cancelFeatureTimer()
        super.showNormaTimeoutDialog()
    }

    /**
     * The orientation is computed for the camera about to open, because aglCamera still holds the
     * current id at this point.
     */
    override fun switchCamera() {
        // Example: id 1 gives (1+1)%2 = 0, so 90 degrees; id 0 gives 1, so 270.
        setCameraOrient(((aglCamera?.cameraId ?: 1) + 1) % 2)
        unInitEngine()
        faceTracker?.release()
        faceTracker = null
        // false keeps the orientation set above; the tracker stays null, so onCameraOpened builds
        // one with the new engines.
        initEngine(false)
        super.switchCamera()
    }

    /**
     * After the base upload, the local file URI and user id are sent to the activity's subject,
     * and the activity finishes.
     */
    override fun upload(path: String, userId: String) {
        super.upload(path, userId)
        activity?.let {
            ImageResult.Builder(Uri.fromFile(File(path)))
                .putStringExtra("ocr_user_id", userId).build().let { ocrResultEvent ->
                    it.publishSubject.onNext(ocrResultEvent)
                    it.finish()
                }
        }
    }

    /**
     * Callbacks for the fallback dialog. Negative sends the captured bitmap for a retry comparison
     * and disables further fallbacks; positive restarts the rect timer and preview.
     */
    class RetryDialogListener(private val controller: OfflineCameraController, private val bitmap: Bitmap) : AttendanceErrDialog.Callback {
        override fun onNegativeClick() {
            super.onNegativeClick()
            controller.retryCompareFace(bitmap)
            controller.retryEnabled = false
        }

        override fun onPositiveClick() {
            super.onPositiveClick()
            controller.startRectMatchTimer()
            controller.startPreview()
        }
    }

    companion object {
    }
}
