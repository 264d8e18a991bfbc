/*
 * Gives static access to the app's internal files and cache folders and to folder creation, all by
 * delegating to utilcode.
 */
package unnamed

import com.blankj.utilcode.util.FileUtils as UtilFileUtils
import com.blankj.utilcode.util.PathUtils

/** The app's internal folders (files/, cache/). */
object AppPathUtils {
    @JvmStatic
    fun getInternalAppFilesPath(): String = PathUtils.getInternalAppFilesPath()

    @JvmStatic
    fun getInternalAppCachePath(): String = PathUtils.getInternalAppCachePath()

    /**
     * The import alias makes this name utilcode's FileUtils.
     */
    @JvmStatic
    fun createOrExistsDir(path: String?): Boolean = UtilFileUtils.createOrExistsDir(path)
}

/**
 * Both aliases name this same object, so calls through either one reach these methods.
 */
typealias AppFilePaths = AppPathUtils
typealias FileDirHelper = AppPathUtils
