package unnamed

import android.content.Context
import android.content.pm.PackageManager

/**
 * Utility class with a helper-method that checks the support of the camera
 */
object CameraSupport {

    /**
     * Check if a camera is available for the current device
     *
     * @return True if a camera is available
     */
    fun hasCameraFeature(context: Context): Boolean {
        // FEATURE_CAMERA reports only a back-facing camera, so front-only devices return false.
        return context.applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
    }
}
