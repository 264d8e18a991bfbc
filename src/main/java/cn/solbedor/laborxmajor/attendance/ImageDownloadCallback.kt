/*
 * Handles the result of one member's image download into the given directory and file name.
 * Progress is ignored and errors are logged with the URL. On success it sets
 * OcrCameraViewModel.registerSelf to false when the member is flagged isSelf, and registerGroup to
 * false otherwise.
 */
package cn.solbedor.laborxmajor.attendance

import cn.solbedor.faceocr.vm.OcrCameraViewModel
import cn.solbedor.laborxmajor.entity.GroupMember
import okhttp3.ResponseBody
import unnamed.DownloadCallback
import com.orhanobut.logger.Logger

class ImageDownloadCallback(dir: String, fileName: String, private val member: GroupMember) :
    DownloadCallback<ResponseBody>(dir, fileName) {
    override fun progress(progress: Long, total: Long) {
    }

    override fun onError(e: Throwable?) {
        Logger.t("GroupMemberCacheManager").e("onError: ${e?.message} url=${member.imageUrl}")
    }

    override fun onSuccess(file: ResponseBody) {
        Logger.t("GroupMemberCacheManager").d("onSuccess: url=${member.imageUrl}")
        if (member.isSelf) {
            OcrCameraViewModel.registerSelf = false
        } else {
            OcrCameraViewModel.registerGroup = false
        }
    }
}
