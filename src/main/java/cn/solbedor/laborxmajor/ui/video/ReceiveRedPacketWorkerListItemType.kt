/*
 * Gson type token for a bare list page of ReceiveRedPacketResult, without the envelope.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.ReceiveRedPacketResult

import com.google.gson.reflect.TypeToken

class ReceiveRedPacketWorkerListItemType :
    TypeToken<HttpListResult<ReceiveRedPacketResult>>()
