package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.ui.view.dialog.RedPacketResult

import com.google.gson.reflect.TypeToken

/**
 * Matches the data field of GrabRedPacketResultType, without the wrapper.
 * Used to re-read the data field on its own.
 */
class GrabRedPacketItemType : TypeToken<RedPacketResult>()
