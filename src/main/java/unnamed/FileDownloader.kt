package unnamed

import android.net.Uri
import android.os.Environment
import cn.solbedor.laborxmajor.utils.ImageLoader
import okhttp3.ResponseBody
import java.io.File

/**
 * Downloads a URL to the public Downloads folder (toPublic) or to files/yzwPic, where the
 * `yzwfile://files.example/cdn/<name>` paths point. The file keeps the URL's last path segment
 * as its name (UserInfoJob finds cached head images that way).
 */
object FileDownloader {
    fun downloadFile(url: String, toPublic: Boolean, done: (String?) -> Unit) =
        downloadFile(url, toPublic, { _, _ -> }, done)

    fun downloadFile(url: String, toPublic: Boolean, onProgress: (Long, Long) -> Unit, done: (String?) -> Unit) {
        val dir = if (toPublic) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
        } else {
            AppPathUtils.getInternalAppFilesPath() + File.separator + "yzwPic"
        }
        val name = Uri.parse(url).lastPathSegment
            ?.takeIf { it.isNotBlank() && it != "." && it != ".." && !it.contains(File.separatorChar) && !it.contains('/') }
            ?: url.hashCode().toString()
        ImageLoader.getInstance().load(url, object : DownloadCallback<ResponseBody>(dir, name) {
            override fun onSuccess(t: ResponseBody?) = done(destFile.path)
            override fun onError(e: Throwable?) = done(null)
            override fun progress(progress: Long, total: Long) = onProgress(progress, total)
        })
    }
}

typealias DownloadHelper = FileDownloader
