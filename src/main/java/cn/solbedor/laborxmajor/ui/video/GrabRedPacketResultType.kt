package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.ui.view.dialog.RedPacketResult

import com.google.gson.reflect.TypeToken

/**
 * 抢红包
 * Subclassing keeps RedPacketResult as the data type after generic erasure.
 */
class GrabRedPacketResultType : TypeToken<HttpBaseResult<RedPacketResult>>()
