/*
 * Gives Java and Kotlin callers one static surface over the blankj FileUtils calls the app uses.
 * Each member passes its argument straight to the blankj method of the same name and returns that
 * result unchanged. downloadFile adds no logic of its own: it forwards to FileDownloader with
 * toPublic false, so the file lands in the app's private picture folder.
 */
package unnamed

import java.io.File
import com.blankj.utilcode.util.FileUtils as UtilFileUtils

/** blankj FileUtils members the app calls, plus downloadFile into the app's picture folder. */
object FileUtils {
    @JvmStatic fun isFileExists(path: String?): Boolean = UtilFileUtils.isFileExists(path)
    @JvmStatic fun isFileExists(file: File?): Boolean = UtilFileUtils.isFileExists(file)
    @JvmStatic fun createOrExistsDir(path: String?): Boolean = UtilFileUtils.createOrExistsDir(path)
    @JvmStatic fun createOrExistsDir(file: File?): Boolean = UtilFileUtils.createOrExistsDir(file)
    @JvmStatic fun createOrExistsFile(file: File?): Boolean = UtilFileUtils.createOrExistsFile(file)
    @JvmStatic fun copy(src: String?, dest: String?): Boolean = UtilFileUtils.copy(src, dest)
    @JvmStatic fun copy(src: File?, dest: File?): Boolean = UtilFileUtils.copy(src, dest)
    @JvmStatic fun delete(path: String?): Boolean = UtilFileUtils.delete(path)
    @JvmStatic fun deleteAllInDir(path: String?): Boolean = UtilFileUtils.deleteAllInDir(path)
    @JvmStatic fun getFileName(path: String?): String = UtilFileUtils.getFileName(path)
    @JvmStatic fun getFileName(file: File?): String = UtilFileUtils.getFileName(file)
    @JvmStatic fun getLength(path: String?): Long = UtilFileUtils.getLength(path)
    @JvmStatic fun listFilesInDir(path: String?): List<File> = UtilFileUtils.listFilesInDir(path)

    /** Downloads url into files/yzwPic (named by its last path segment); done gets the path or null. */
    @JvmStatic
    fun downloadFile(url: String?, done: (String?) -> Unit) = FileDownloader.downloadFile(url ?: "", false, done)
}

/**
 * FileHelper is only another name for the same object, not a separate instance.
 */
typealias FileHelper = FileUtils
