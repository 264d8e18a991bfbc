/*
 * Holds one FaceEngine in image mode and a name-to-feature map that mirrors the feature files on
 * disk. init must succeed before the other calls do anything; while the engine is null, they
 * return false or null. Registering detects faces in a BGR24 buffer, extracts the first face's
 * feature, writes it and a JPEG of the frame, then adds it to the map. Matching compares a probe
 * feature with every entry and keeps the highest score. Every public method is synchronized on the
 * object, so the engine and the map are used by one thread at a time.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import cn.solbedor.faceocr.vm.OcrCameraViewModel
import com.arcsoft.face.FaceEngine
import com.arcsoft.face.FaceFeature
import com.arcsoft.face.FaceInfo
import com.arcsoft.face.FaceSimilar
import com.arcsoft.face.enums.DetectFaceOrientPriority
import com.arcsoft.face.enums.DetectMode
import com.blankj.utilcode.util.ImageUtils
import com.orhanobut.logger.Logger
import java.io.File

/** A registered face that matched: its name (`workerId|hash`) and the similarity. */
class FaceMatchResult(val userName: String?, val similar: Float) {
    /**
     * Stays -1 until a caller sets the track that this match belongs to.
     */
    var trackId: Int = -1
}

/**
 * The local face library: registered features are kept in memory and under `<register>/features` (one file a name),
 * with the registered picture under `<register>/imgs`. `init` opens the engine and loads what was registered before.
 */
object FaceLibRepository {
    private var engine: FaceEngine? = null
    /**
     * Keeps loading and registration order; registering a name again replaces both its entry and
     * its file.
     */
    private val features = LinkedHashMap<String, FaceFeature>()
    private val featureDir get() = File(OcrCameraViewModel.OCR_REGISTER_PATH, "features")
    private val imgDir get() = File(OcrCameraViewModel.OCR_REGISTER_PATH, "imgs")

    @Synchronized
    fun init(context: Context?): Boolean {
        if (engine != null) return true
        val faceEngine = FaceEngine()
        // Only the detect and recognition masks are requested; a nonzero code leaves engine null,
        // so a later init tries again.
        val code = faceEngine.init(context, DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_0_ONLY,
            16, 1, FaceEngine.ASF_FACE_DETECT or FaceEngine.ASF_FACE_RECOGNITION)
        if (code != 0) {
            Logger.t("FaceLibRepository").e("init: engine init failed, code $code")
            return false
        }
        engine = faceEngine
        features.clear()
        // Keys are the file names, which are the names given to registerBgr24; a missing directory
        // gives null and an empty library.
        featureDir.listFiles()?.forEach { file ->
            features[file.name] = FaceFeature().apply { featureData = file.readBytes() }
        }
        return true
    }

    @Synchronized
    fun registerBgr24(data: ByteArray, width: Int, height: Int, name: String): Boolean {
        val faceEngine = engine ?: return false
        val faces = ArrayList<FaceInfo>()
        // When several faces are found, only faces[0] is registered.
        if (faceEngine.detectFaces(data, width, height, FaceEngine.CP_PAF_BGR24, faces) != 0 || faces.isEmpty()) {
            return false
        }
        val feature = FaceFeature()
        if (faceEngine.extractFaceFeature(data, width, height, FaceEngine.CP_PAF_BGR24, faces[0], feature) != 0) {
            return false
        }
        FileUtils.createOrExistsDir(featureDir)
        File(featureDir, name).writeBytes(feature.featureData)
        ImageUtils.save(bgr24ToBitmap(data, width, height), File(imgDir, "$name.jpg"), Bitmap.CompressFormat.JPEG)
        features[name] = feature
        return true
    }

    /** The best match among the registered faces, or null when none is registered. */
    @Synchronized
    fun getTopOfFaceLib(feature: FaceFeature): FaceMatchResult? {
        val faceEngine = engine ?: return null
        var top: FaceMatchResult? = null
        // One FaceSimilar is reused, and its score is read right after each compare.
        val similar = FaceSimilar()
        for ((name, registered) in features) {
            // A pair the engine fails to compare is skipped, not counted as a zero score.
            if (faceEngine.compareFaceFeature(feature, registered, similar) != 0) continue
            // The test is strictly greater, so on a tie the earlier entry in map order wins.
            if (top == null || similar.score > top.similar) top = FaceMatchResult(name, similar.score)
        }
        return top
    }

    @Synchronized
    fun unInit() {
        // The map is cleared as well, so the next init reloads the library from disk.
        engine?.unInit()
        engine = null
        features.clear()
    }

    private fun bgr24ToBitmap(data: ByteArray, width: Int, height: Int): Bitmap {
        // Bytes come in B, G, R order per pixel, so data needs width*height*3 bytes; 640x480 needs
        // 921600.
        val pixels = IntArray(width * height) { i ->
            val b = data[i * 3].toInt() and 0xFF
            val g = data[i * 3 + 1].toInt() and 0xFF
            val r = data[i * 3 + 2].toInt() and 0xFF
            (0xFF shl 24) or (r shl 16) or (g shl 8) or b
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
