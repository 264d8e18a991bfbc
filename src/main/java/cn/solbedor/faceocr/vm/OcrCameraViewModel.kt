/*
 * Registers face images with a face library and runs a batch similarity test, using the ArcSoft
 * face engine on image files kept in the app's internal files directory. Activation happens in two
 * steps. activeEngineOutside asks for the phone permission, activates the SDK online and stores
 * the result as a boolean preference. activeEngine reads that preference, initialises
 * FaceLibRepository and calls internalBachRegisterFaces, which turns each chosen .jpg into BGR24
 * image data and registers it. Images that fail are moved into a failure directory. The companion
 * flags registerSelf and registerGroup are shared by every instance in the process and stop the
 * same kind of registration from running twice. batchRegisterFaces and batchCompareFaces are
 * separate bulk tools that work on the testRegister directory.
 */
package cn.solbedor.faceocr.vm

import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.base.permission.PermissionManager
import com.arcsoft.face.FaceEngine
import com.arcsoft.face.FaceFeature
import com.arcsoft.face.FaceInfo
import com.arcsoft.face.FaceSimilar
import com.arcsoft.face.enums.DetectFaceOrientPriority
import com.arcsoft.face.enums.DetectMode
import com.arcsoft.imageutil.ArcSoftImageFormat
import com.arcsoft.imageutil.ArcSoftImageUtil
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import java.io.File
import unnamed.AppFilePaths
import unnamed.FaceLibRepository
import unnamed.FileUtils
import unnamed.LoadingDialogManager
import com.orhanobut.logger.Logger
import unnamed.PreferenceStore

class OcrCameraViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds a face image path, an attendance image path and a similarity score, which may be null.
     */
    class FaceAttendanceEntry(
        val faceUrl: String,
        val attendanceUrl: String,
        val similar: Float?
    )

    class FaceEntryList(val list: List<FaceAttendanceEntry>)

    /**
     * Set to false on the main thread when the stored activation check fails, and posted as true
     * from the IO thread once registration in activeEngine has finished.
     */
    val activeEngineLiveData = MutableLiveData<Boolean>()

    /**
     * 测试注册用图片保存路径
     */
    private val testRegisterDir = File(AppFilePaths.getInternalAppFilesPath() + File.separator + "testRegister")
    /**
     * Returns true only when the directory OCR_REGISTER_PATH/imgs exists and holds a file whose
     * name contains workerId. A null or empty workerId, or a missing directory, gives false.
     */
    fun checkFeatureImg(workerId: String?): Boolean {
        if (workerId.isNullOrEmpty()) {
            return false
        }
        if (!FileUtils.isFileExists(OCR_REGISTER_PATH)) {
            Logger.t("OcrCameraViewModel").d("checkFeatureImg: 没有待注册的图片")
            return false
        }
        val registerPath = OCR_REGISTER_PATH + File.separator + "imgs"
        if (!FileUtils.isFileExists(registerPath)) {
            Logger.t("OcrCameraViewModel").d("checkFeatureImg: 没有已注册的图片")
            return false
        }
        val registerFiles = FileUtils.listFilesInDir(registerPath)
        for (registerFile in registerFiles) {
            // This is a substring test, not an exact match, so workerId "12" also matches a file
            // named "A123.jpg".
            if (registerFile.name.contains(workerId)) {
                return true
            }
        }
        return false
    }

    /**
     * Decodes testRegisterDir/fileName and returns one FaceFeature for each face the engine
     * detects, in detection order. It returns null if decoding, alignment, BGR24 conversion or
     * detection fails, or if no face is found. The engine must already be initialised, as
     * batchCompareFaces does.
     */
    fun getFaceInfoList(engine: FaceEngine, fileName: String): List<FaceFeature>? {
        val bitmap = BitmapFactory.decodeFile("${testRegisterDir.absolutePath}${File.separator}${fileName}")
        if (bitmap == null) {
            Logger.t("OcrCameraViewModel").w("batchCompareFaces: bitmap decode failed")
            return null
        }

        // Every later call takes its width and height from the aligned bitmap, never from the
        // original, so the sizes stay consistent with imageData.
        val alignedBitmap = ArcSoftImageUtil.getAlignedBitmap(bitmap, true)
        if (alignedBitmap == null) {
            Logger.t("OcrCameraViewModel").w("batchCompareFaces: bitmap aligned failed")
            return null
        }

        val imageFormat = ArcSoftImageFormat.BGR24
        val imageData = ArcSoftImageUtil.createImageData(alignedBitmap.width, alignedBitmap.height, imageFormat)

        val transformCode = ArcSoftImageUtil.bitmapToImageData(
            alignedBitmap, imageData, imageFormat
        )
        if (transformCode != 0) {
            Logger.t("OcrCameraViewModel").w("batchCompareFaces: transformCode is $transformCode")
            return null
        }

        val faceInfoList = mutableListOf<FaceInfo>()
        val detectCode = engine.detectFaces(
            imageData,
            alignedBitmap.width,
            alignedBitmap.height,
            FaceEngine.CP_PAF_BGR24,
            faceInfoList
        )
        if (detectCode != 0) {
            Logger.t("OcrCameraViewModel").w("batchCompareFaces: detectCode is $detectCode")
            return null
        }

        // An image with no faces gives null, not an empty list, which the caller treats the same
        // as a decoding failure.
        if (faceInfoList.isEmpty()) {
            return null
        }
        // extractFaceFeature fills a new FaceFeature for each detected face. Its return code is
        // not checked here.
        return faceInfoList.map { faceInfo ->
            val faceFeature = FaceFeature()
            engine.extractFaceFeature(
                imageData,
                alignedBitmap.width,
                alignedBitmap.height,
                FaceEngine.CP_PAF_BGR24,
                faceInfo,
                faceFeature
            )
            faceFeature
        }
    }

    /**
     * Compares 534 image pairs on a coroutine and logs a running average similarity and pass rate
     * after each pair. The engine is created in image mode on the UI thread and released with
     * unInit in the finally block, after the IO work ends.
     */
    fun batchCompareFaces() {
        viewModelScope.launchWithExceptionCatch {
            val faceEngine = withUI {
                val faceEngine = FaceEngine()
                faceEngine.init(
                    ActivityUtils.getTopActivity(),
                    DetectMode.ASF_DETECT_MODE_IMAGE,
                    DetectFaceOrientPriority.ASF_OP_ALL_OUT,
                    16,
                    10,
                    157
                )
                faceEngine
            }
            // total counts every pair, including skipped ones. matchingRate counts pairs scoring
            // above 0.8, and matchingTotal sums the best score of each pair.
            var total = 0
            var matchingRate = 0
            var matchingTotal = 0f
            try { withIO {
                repeat(534) {
                    total += 1
                    // Pair i is made of the files "Developface_i" and "Developatt_i", with no
                    // extension, for i from 0 to 533.
                    val fileFaceEngine = getFaceInfoList(faceEngine, "Developface_${(it)}")
                    val fileAttendanceEngine = getFaceInfoList(faceEngine, "Developatt_${(it)}")
                    // A pair is skipped when either image gives no features. It still counts in
                    // total, so it pulls both the average and the pass rate down.
                    if (fileFaceEngine.isNullOrEmpty() || fileAttendanceEngine.isNullOrEmpty()) {
                        Logger.t("OcrCameraViewModel").d("ArcSoft对比结果为第${total}次 相似度为 -> ${0} 平均值为 -> ${matchingTotal / total} 合格率为 -> ${matchingRate.toFloat() / total}")
                        return@repeat
                    }
                    // One FaceFeature holder is reused: each face's featureData is copied into it
                    // before the comparison.
                    val faceFeature = FaceFeature()
                    val faceSimilar = FaceSimilar()

                    try {
                        var maxSimilar = 0f
                        // Face feature i is compared only with attendance feature i. If the
                        // attendance image has fewer faces, the indexing throws, the catch below
                        // logs 0 for the pair, and neither sum changes.
                        fileFaceEngine.forEachIndexed { index, faceItemFeature ->
                            faceFeature.featureData = faceItemFeature.featureData
                            faceEngine.compareFaceFeature(fileAttendanceEngine[index], faceFeature, faceSimilar)
                            if(faceSimilar.score > maxSimilar){
                                maxSimilar = faceSimilar.score
                            }
                        }
                        // Worked example: best scores 0.9, skipped, 0.7 and 0.85 over four pairs
                        // give matchingTotal 2.45, an average of 0.6125 and a pass rate of 2/4 =
                        // 0.5.
                        if (maxSimilar > 0.8f) {
                            matchingRate += 1
                        }
                        matchingTotal += maxSimilar
                        Logger.t("OcrCameraViewModel").d("ArcSoft对比结果为第${total}次 相似度为 -> ${maxSimilar} 平均值为 -> ${matchingTotal / total} 合格率为 -> ${matchingRate.toFloat() / total}")
                    } catch (e: Exception) {
                        Logger.t("OcrCameraViewModel").d("ArcSoft对比结果为第${total}次 相似度为 -> ${0} 平均值为 -> ${matchingTotal / total} 合格率为 -> ${matchingRate.toFloat() / total}")
                    }

                }
            } } finally {
            // This runs whether or not anything escapes the withIO block. Per-pair exceptions are
            // caught inside the loop.
            faceEngine.unInit()
            }
        }
    }

    /**
     * Registers every .jpg directly in testRegister on the IO dispatcher. A file that fails to
     * decode, align, convert or register is moved to testfailedRegister. Files that register stay
     * where they are.
     */
    fun batchRegisterFaces() {
        viewModelScope.launchWithExceptionCatch {
            withIO {
                val targetDir = File(AppFilePaths.getInternalAppFilesPath() + File.separator + "testRegister")
                if (!FileUtils.isFileExists(targetDir)) {
                    Logger.t("OcrCameraViewModel").d("batchRegisterFaces: 没有待注册的图片")
                    return@withIO
                }
                // The failure directory is created before the loop so that renameTo has somewhere
                // to move files.
                val failedRegisterPath = AppFilePaths.getInternalAppFilesPath() + File.separator + "testfailedRegister"
                FileUtils.createOrExistsDir(File(failedRegisterPath))

                var total = 0

                // Keeps only names ending in ".jpg", which is case sensitive, so ".JPG" files are
                // ignored. total is the number of .jpg files. If listFiles returns null,
                // imageFiles stays null and the loop runs over nothing.
                val imageFiles = targetDir.listFiles()?.toList()
                    ?.let { files ->
                        val jpgFiles =
                            mutableListOf<File>()
                        files.forEach { file ->
                            if (file.name.endsWith(".jpg")) {
                                jpgFiles.add(file)
                            }
                        }
                        jpgFiles
                    }?.also { total = it.size }

                var successCount = 0

                for (imageFile in imageFiles.orEmpty()) {
                    val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath)

                    if (bitmap == null) {
                        Logger.t("OcrCameraViewModel").w("batchRegisterFaces: bitmap decode failed")
                        // Move the image to failedRegisterPath
                        imageFile.renameTo(File(failedRegisterPath, imageFile.name))
                        continue
                    }

                    val alignedBitmap = ArcSoftImageUtil.getAlignedBitmap(bitmap, true)
                    if (alignedBitmap == null) {
                        Logger.t("OcrCameraViewModel").w("batchRegisterFaces: bitmap aligned failed")
                        // Move the image to failedRegisterPath
                        imageFile.renameTo(File(failedRegisterPath, imageFile.name))
                        continue
                    }

                    val imageFormat = ArcSoftImageFormat.BGR24
                    val imageData =
                        ArcSoftImageUtil.createImageData(alignedBitmap.width, alignedBitmap.height, imageFormat)

                    val transformCode = ArcSoftImageUtil.bitmapToImageData(
                        alignedBitmap, imageData, imageFormat
                    )
                    if (transformCode != 0) {
                        Logger.t("OcrCameraViewModel").w("batchRegisterFaces: transformCode is $transformCode")
                        // Move the image to failedRegisterPath
                        imageFile.renameTo(File(failedRegisterPath, imageFile.name))
                        continue
                    }

                    // The face is registered under the file name without its last extension, so
                    // "w01|a.jpg" is stored as "w01|a".
                    val registerSuccess =
                        FaceLibRepository.registerBgr24(
                            imageData,
                            alignedBitmap.width,
                            alignedBitmap.height,
                            imageFile.name.substring(0, imageFile.name.lastIndexOf("."))
                        )
                    if (!registerSuccess) {
                        Logger.t("OcrCameraViewModel").w("batchRegisterFaces: register failed")
                        // Move the image to failedRegisterPath
                        imageFile.renameTo(File(failedRegisterPath, imageFile.name))
                        continue
                    }
                    successCount++
                }

                // The logged success rate is successCount divided by the number of .jpg files. For
                // example, 45 successes out of 50 give 0.9.
                Logger.t("OcrCameraViewModel").d("batchRegisterFaces: total:$total 注册成功率:${successCount.toFloat() / total}")
            }
        }
    }

    /**
     * Returns the directory that getFaceInfoList reads from.
     */
    fun getRegisterDir(): File {
        return testRegisterDir
    }

    /**
     * Runs synchronously on the caller's thread. activeEngine calls it inside withIO, after
     * FaceLibRepository.init. It registers images from OCR_REGISTER_PATH and moves failures to
     * OCR_FAILED_REGISTER_PATH. The registerSelf or registerGroup flag is set only after the loop
     * has finished, even if some images failed. An early return leaves both flags as they were.
     */
    fun internalBachRegisterFaces(
        isSelf: Boolean,
        workerId: String?,
        workerIds: List<String>?
    ) {
        val file = File(OCR_REGISTER_PATH)
        if (!FileUtils.isFileExists(file)) {
            Logger.t("OcrCameraViewModel").d("batchRegisterFaces: 没有待注册的图片")
            return
        }

        // Files that fail are moved here, so a later call no longer sees them.
        FileUtils.createOrExistsDir(File(OCR_FAILED_REGISTER_PATH))

        // A null listing returns without setting either flag.
        val imageFiles = file.listFiles()?.toList()
            ?.let { files ->
                files.filter { it.name.endsWith(".jpg") }
            }
            ?: return
        // Which files are chosen depends on the arguments. In self mode it is the first file whose
        // name, up to the first "|", equals workerId, so "1001|x.jpg" matches "1001". In group
        // mode it is every file whose prefix is in workerIds. Otherwise it is every .jpg.
        val reRegisterImages = if (isSelf) {
            // Once a self registration has finished, later self calls do nothing until the process
            // restarts or the flag is reset.
            if (registerSelf) {
                Logger.t("OcrCameraViewModel").d("internalBachRegisterFaces: isRegisterSelf")
                return
            }
            // The worker id part of the file name, before the first "|", must equal workerId. A
            // null workerId matches nothing.
            val selfImage = imageFiles
                .firstOrNull { it.nameWithoutExtension.split("|")[0] == workerId }
                ?: return
            listOf(selfImage)
        } else if (!workerIds.isNullOrEmpty()) {
            if (registerGroup) {
                Logger.t("OcrCameraViewModel").d("internalBachRegisterFaces: isRegisterGroup")
                return
            }

            imageFiles.filter {
                workerIds.contains(it.nameWithoutExtension.split("|")[0])
            }
        } else {
            // This branch checks neither flag, but it still sets registerGroup when it finishes,
            // which then blocks later group-mode calls.
            imageFiles
        }

        for (reRegisterFile in reRegisterImages) {
            val bitmap = BitmapFactory.decodeFile(reRegisterFile.absolutePath)

            if (bitmap == null) {
                Logger.t("OcrCameraViewModel").w("batchRegisterFaces: bitmap decode failed")
                // Move the image to failedRegisterPath
                reRegisterFile.renameTo(File(OCR_FAILED_REGISTER_PATH, reRegisterFile.name))
                continue
            }

            val alignedBitmap = ArcSoftImageUtil.getAlignedBitmap(bitmap, true)
            if (alignedBitmap == null) {
                Logger.t("OcrCameraViewModel").w("batchRegisterFaces: bitmap aligned failed")
                // Move the image to failedRegisterPath
                reRegisterFile.renameTo(File(OCR_FAILED_REGISTER_PATH, reRegisterFile.name))
                continue
            }

            val imageFormat = ArcSoftImageFormat.BGR24
            val imageData = ArcSoftImageUtil.createImageData(alignedBitmap.width, alignedBitmap.height, imageFormat)

            val transformCode = ArcSoftImageUtil.bitmapToImageData(
                alignedBitmap, imageData, imageFormat
            )
            if (transformCode != 0) {
                Logger.t("OcrCameraViewModel").w("batchRegisterFaces: transformCode is $transformCode")
                // Move the image to failedRegisterPath
                reRegisterFile.renameTo(File(OCR_FAILED_REGISTER_PATH, reRegisterFile.name))
                continue
            }

            // For these .jpg names nameWithoutExtension gives the same key as the substring used
            // in batchRegisterFaces, so "1001|x.jpg" is stored as "1001|x".
            val registerSuccess =
                FaceLibRepository.registerBgr24(
                    imageData,
                    alignedBitmap.width,
                    alignedBitmap.height,
                    reRegisterFile.nameWithoutExtension
                )
            if (!registerSuccess) {
                Logger.t("OcrCameraViewModel").w("batchRegisterFaces: register failed")
                // Move the image to failedRegisterPath
                reRegisterFile.renameTo(File(OCR_FAILED_REGISTER_PATH, reRegisterFile.name))
                continue
            }
        }
        if (isSelf) {
            registerSelf = true
        } else {
            registerGroup = true
        }
    }

    /**
     * Shows a loading dialog, checks the stored activation result, and then registers faces on the
     * IO dispatcher. Activation itself must happen first through activeEngineOutside, because only
     * the preference it writes is read here.
     */
    fun activeEngine(
        isSelf: Boolean,
        workerId: String?,
        workerIds: List<String>?
    ) {
        // The loading dialog is hidden in onComplete, so it closes on both the early return and
        // the normal path.
        viewModelScope.launchWithExceptionCatch(
            onComplete = { LoadingDialogManager.hideLoadingDialog() }
        ) {
            // showLoadingDialog runs inside the coroutine, on the scope's dispatcher, and needs
            // the current top activity.
            LoadingDialogManager.showLoadingDialog(ActivityUtils.getTopActivity())
            val activeEngine = withIO {
                // 读取 activeEngineOutside 保存的激活结果，未激活时返回错误码 135169
                val activeCode = if (PreferenceStore.getInstance()
                        .getBoolean("activeEngine", false)
                ) 0 else 135169
                activeCode
            }

            // Codes 0 and 90114 both count as activated, which matches the values that
            // activeEngineOutside treats as success.
            if (activeEngine != 0 && activeEngine != 90114) {
                Logger.t("OcrCameraViewModel").d("activeEngine: errCode=$activeEngine")
                // value is assigned directly here because this line runs outside withIO, on the
                // coroutine's own dispatcher.
                activeEngineLiveData.value = false
                return@launchWithExceptionCatch
            }
            withIO {
                // The face library is initialised before registration, since
                // internalBachRegisterFaces calls FaceLibRepository.registerBgr24.
                FaceLibRepository.init(ActivityUtils.getTopActivity())
                //注册人脸特征
                internalBachRegisterFaces(isSelf, workerId, workerIds)
                // Both branches post true, so the result of checkFeatureImg does not change what
                // observers receive.
                if (isSelf && !checkFeatureImg(workerId)) {
                    activeEngineLiveData.postValue(true)
                } else {
                    activeEngineLiveData.postValue(true)
                }
            }
        }
    }

    companion object {
        /**
         * 临时文件夹
         */
        val YZW_TEMP_PATH = "yzwTemp"

        /**
         * These fields live in the companion object, so every ViewModel instance in the process
         * shares them.
         */
        private var registerSelfFlag = false
        private var registerGroupFlag = false

        var registerSelf: Boolean
            get() = registerSelfFlag
            set(value) {
                registerSelfFlag = value
            }

        var registerGroup: Boolean
            get() = registerGroupFlag
            set(value) {
                registerGroupFlag = value
            }

        /**
         * 注册图片保存路径
         */
        val OCR_REGISTER_PATH = AppFilePaths.getInternalAppFilesPath() + File.separator + "register"

        /**
         * 注册失败图片保存路径
         */
        val OCR_FAILED_REGISTER_PATH =
            AppFilePaths.getInternalAppFilesPath() + File.separator + "failedRegister"

        /**
         * 离线考勤图片保存路径
         */
        val OCR_OFFLINE_LOCAL_PATH =
            AppFilePaths.getInternalAppFilesPath() + File.separator + YZW_TEMP_PATH + File.separator + "offline_attendance"

        /**
         * 在线考勤图片保存路径
         */
        val OCR_ONLINE_LOCAL_PATH =
            AppFilePaths.getInternalAppFilesPath() + File.separator + YZW_TEMP_PATH + File.separator + "online_attendance"

        /**
         * Requests the "PHONE" permission group through PermissionManager. Once it is granted, the
         * SDK is activated online and whether it succeeded is stored under the preference key
         * "activeEngine", which activeEngine reads later.
         */
        fun activeEngineOutside(context: Context) {
            PermissionManager.request(
                arrayOf("PHONE"),
                object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        // activeOnline is called inside onGranted, so it runs only after the
                        // permission has been granted.
                        val activeEngine = FaceEngine.activeOnline(
                            context,
                            "YOUR_ARCSOFT_APP_ID",
                            "YOUR_ARCSOFT_SDK_KEY"
                        )
                        // 0 或 90114 视为已激活
                        PreferenceStore.getInstance().put(
                            "activeEngine",
                            activeEngine == 0 || activeEngine == 90114
                        )
                        Logger.t("OcrCameraViewModel").d("activeEngineOutside: code:$activeEngine")
                    }

                    // If the permission is denied, the stored preference stays as it was. Unless
                    // an earlier run stored true, activeEngine then reads 135169 and reports
                    // failure.
                    override fun onDenied() {
                        // ignore
                    }
                }
            )
        }
    }
}
