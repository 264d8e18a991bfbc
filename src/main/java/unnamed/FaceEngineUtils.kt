package unnamed

import android.content.Context
import com.arcsoft.face.enums.DetectFaceOrientPriority

/** Face engine settings kept in the app's store: the detection orientation and the last track id. */
object FaceEngineUtils {
    private const val KEY_FT_ORIENT = "faceFtOrient"
    private const val KEY_TRACKED_FACE_COUNT = "faceTrackedCount"

    fun getFtOrient(context: Context?): DetectFaceOrientPriority =
        DetectFaceOrientPriority.valueOf(
            SpStore.getInstance().getString(KEY_FT_ORIENT, DetectFaceOrientPriority.ASF_OP_270_ONLY.name)
        )

    fun setFtOrient(context: Context?, orient: DetectFaceOrientPriority) {
        SpStore.getInstance().put(KEY_FT_ORIENT, orient.name)
    }

    fun getTrackedFaceCount(context: Context?): Int = SpStore.getInstance().getInt(KEY_TRACKED_FACE_COUNT, 0)
}
