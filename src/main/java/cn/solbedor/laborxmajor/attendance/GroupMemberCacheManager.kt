/*
 * Keeps face images of group members cached in the OCR register directory, and fetches an image
 * again when a member's image URL changes. cacheGroupMemberList runs on the app coroutine scope
 * and reads the member list from the database on the IO dispatcher. For each member with a
 * non-empty URL it builds a key from workerId and the absolute hash of the URL. When no file in
 * the directory has that key in its name, cacheGroupMemberImage starts a download through
 * ImageLoader, which ImageDownloadCallback handles. clear empties the directory, so the next run
 * downloads again for each member with a URL.
 */
package cn.solbedor.laborxmajor.attendance

import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.faceocr.vm.OcrCameraViewModel
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.GroupMember
import cn.solbedor.laborxmajor.utils.ImageLoader
import kotlin.math.absoluteValue
import unnamed.AppCoroutineScope
import unnamed.FileUtils
import com.orhanobut.logger.Logger

/**
 * Description: 缓存用户图片处理类，防止用户头像更换后用户图片没有重新缓存的情况
 */
object GroupMemberCacheManager {
    fun cacheGroupMemberList() {
        // Any exception from the block is logged under this tag instead of propagating.
        AppCoroutineScope.launchWithExceptionCatch(onError = {
            Logger.t("GroupMemberCacheManager").e("cacheGroupMemberList: error:${it.message}")
        }) {
            withIO {
                val groupMemberList = YzwDatabase.get().groupMemberDao.groupMemberList
                if (groupMemberList.isNullOrEmpty()) {
                    return@withIO
                }
                groupMemberList.forEach { member ->
                    val url = member.imageUrl
                    if (url.isNullOrEmpty()) {
                        return@forEach
                    }
                    // 查找图片是否存在本地
                    val filePartName = "${member.workerId}|${url.hashCode().absoluteValue}"
                    if (checkImageExits(filePartName)) {
                        return@forEach
                    }
                    cacheGroupMemberImage(member)
                }
            }
        }
    }

    private fun cacheGroupMemberImage(groupMember: GroupMember) {
        Logger.t("GroupMemberCacheManager").d("cacheGroupMemberImage() called with: groupMember = [$groupMember]")
        // 将头像下载到Ocr识别目录中
        Logger.t("GroupMemberCacheManager").d("cacheGroupMemberImage: url=${groupMember.imageUrl}")
        val ocrRegisterPath = OcrCameraViewModel.OCR_REGISTER_PATH
        FileUtils.createOrExistsDir(ocrRegisterPath)
        // Same key plus ".jpg", so the next checkImageExits call finds this file.
        val fileName = "${groupMember.workerId}|${groupMember.imageUrl.hashCode().absoluteValue}.jpg"
        ImageLoader.getInstance().load(
            groupMember.imageUrl, ImageDownloadCallback(ocrRegisterPath, fileName, groupMember)
        )
    }

    /**
     * 检查原图是否要本地已存在
     */
    private fun checkImageExits(workerIdEndSuffix: String): Boolean {
        if (workerIdEndSuffix.isEmpty()) {
            return false
        }

        // 在Ocr识别路径查找
        val ocrRegisterPath = OcrCameraViewModel.OCR_REGISTER_PATH
        if (FileUtils.isFileExists(ocrRegisterPath).not()) {
            return false
        }
        val listFilesInDir = FileUtils.listFilesInDir(ocrRegisterPath)
        if (listFilesInDir.isEmpty()) {
            return false
        }
        listFilesInDir.forEach {
            // 匹配当前的文件名中是否含有前缀
            if (it.name.contains(workerIdEndSuffix)) {
                return true
            }
        }
        return false
    }

    fun clear() {
        FileUtils.deleteAllInDir(OcrCameraViewModel.OCR_REGISTER_PATH)
    }
}
