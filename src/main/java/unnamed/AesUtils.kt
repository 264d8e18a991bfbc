package unnamed

import android.net.Uri
import android.util.Base64
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** AES/CBC with the app's own key, as Base64 text: how the session id is kept on the device. */
object AesUtils {
    private val KEY = SecretKeySpec("laborxmajor.sp.k".toByteArray(), "AES")
    private val IV = IvParameterSpec("laborxmajor.sp.v".toByteArray())

    fun stringEncryptAES2Base64(text: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, KEY, IV) }
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }

    fun stringDecryptBase64AES(text: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, KEY, IV) }
        return String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)))
    }
}

object Security5Util {
    /**
     * The file a page address names, as YzwWebViewClient serves it: `yzwfile://<host>/cdn/<name>` and `yzw://<name>`
     * are files/yzwPic/<name>; any other address gives null.
     */
    fun getLocalFile(path: String?): File? {
        if (path.isNullOrEmpty()) return null
        val uri = Uri.parse(path)
        return when {
            path.startsWith("yzwfile://") && uri.pathSegments.firstOrNull() == "cdn" -> yzwPicFile(uri.lastPathSegment)
            path.startsWith("yzw://") -> yzwPicFile(uri.host)
            else -> null
        }
    }

    /**
     * 在yzwPic目录下按文件名取文件，不在该目录内时返回null
     * */
    fun yzwPicFile(name: String?): File? {
        // A null or empty name returns null, and callers treat that as a missing image.
        if (name.isNullOrEmpty()) return null
        val dir = File("${AppFilePaths.getInternalAppFilesPath()}${File.separator}yzwPic")
        val file = File(dir, name)
        // Canonical paths resolve ".." and symlinks, so a name such as "../x" that points outside
        // yzwPic gives null. The appended separator stops a sibling folder whose name starts with
        // "yzwPic" from passing the prefix test.
        return if (file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) file else null
    }

    /** Copies [src] into the folder [destDir] (same name); false when it fails. */
    fun fileCopy(src: String, destDir: String): Boolean = try {
        val from = File(src)
        from.copyTo(File(destDir, from.name), overwrite = true)
        true
    } catch (e: Exception) {
        false
    }
}

object StringUtils {
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()

    /** Pads a one-digit value with a leading zero: 5 -> "05". */
    fun plusZero(value: Any?): String = value.toString().let { if (it.length == 1) "0$it" else it }
}

typealias TextUtil = StringUtils
typealias NumberPadder = StringUtils

object PhoneValidator {
    /** A mainland mobile number: 11 digits starting with 1 and 3-9. */
    fun isMobile(phone: String?): Boolean = phone != null && Regex("^1[3-9]\\d{9}$").matches(phone)
}
