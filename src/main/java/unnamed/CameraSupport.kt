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
        // FEATURE_CAMERA_ANY reports a camera facing in any direction, front-facing included.
        return context.applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }
}
