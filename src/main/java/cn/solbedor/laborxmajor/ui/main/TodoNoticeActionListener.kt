/*
 * Handles the user's answer to a to-do notice. Confirm opens the matching page and then reports
 * operation 01 for all ids; cancel only reports 00. Both reports run in the model's
 * viewModelScope.
 */
package cn.solbedor.laborxmajor.ui.main

import androidx.lifecycle.viewModelScope
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.TodoMessageInfo
import cn.solbedor.laborxmajor.utils.AppNoticeManager
import unnamed.AppNotice
import unnamed.YzwRouter

class TodoNoticeActionListener(
    private val ids: StringBuilder,
    private val result: HttpListResult<TodoMessageInfo>,
    private val model: HomeViewModel,
) : AppNoticeManager.Listener {

    override fun onConfirm(item: AppNotice.AppNoticeItem) {
        super.onConfirm(item)
        // With a single id, this opens the first list entry's target URL, or its approval ticket
        // by relationId when that URL is null. With several ids it opens the receive list. An
        // empty builder also splits into one element.
        if (ids.split(",").size == 1) {
            val appTargetUrl = result.list!![0].appTargetUrl
            if (appTargetUrl != null) {
                YzwRouter.startNativeContainerActivity(appTargetUrl)
            } else {
                YzwRouter.startNativeContainerActivity(
                    "/approve/ticket?id=${result.list!![0].relationId}",
                )
            }
        } else {
            YzwRouter.startNativeContainerActivity("/user_center/approve/receive")
        }
        // ids is read when the coroutine runs, so any later edits to the shared builder are
        // included in what is sent.
        model.viewModelScope.launchWithExceptionCatch { processSysFloatMessageRequest(ids.toString(), "01") }
    }

    override fun onCancel(item: AppNotice.AppNoticeItem) {
        super.onCancel(item)
        model.viewModelScope.launchWithExceptionCatch { processSysFloatMessageRequest(ids.toString(), "00") }
    }
}
