/*
 * Switches the home activity's upload bar to its finished state, waits one second, then hides the
 * bar and clears any upload notice.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.utils.AppNoticeManager
import kotlinx.coroutines.delay
import unnamed.setVisible

internal suspend fun HomeActivity.finishUploadRecord() {
    viewBinding.tvUploadRecord.text = "上报完成"

    viewBinding.ivUploadingRecord.setVisible(false)
    viewBinding.ivUploadingRecord.pauseAnimation()
    viewBinding.ivUploadedRecord.setVisible(true)

    // Keep the "done" state visible briefly before hiding the upload bar
    delay(1000)

    viewBinding.llUploadRecord.setVisible(false)
    // Nulling the field after removal makes later calls skip the removal.
    this.uploadNotice?.let {
        AppNoticeManager.removeNotice(it)
        this.uploadNotice = null
    }

}
