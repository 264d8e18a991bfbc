/*
 * Builds a password-protected zip with zip4j; any exception is printed and turned into a null
 * result instead of being thrown.
 */
package unnamed

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.EncryptionMethod
import java.io.File

object ZipHelper {
    /** Zips files into zipPath, AES-encrypted with password; returns the zip, or null on failure. */
    fun doZipFilesWithPassword(files: List<File>, zipPath: String, password: String): ZipFile? = try {
        // An existing file at zipPath is deleted first, so the files go into a fresh archive
        // instead of being added to an old one.
        File(zipPath).delete()
        val params = ZipParameters().apply {
            isEncryptFiles = true
            encryptionMethod = EncryptionMethod.AES
            aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
        }
        ZipFile(zipPath, password.toCharArray()).also { it.addFiles(files, params) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
