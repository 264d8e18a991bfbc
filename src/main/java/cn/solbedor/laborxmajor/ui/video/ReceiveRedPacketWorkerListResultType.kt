/*
 * Gson type token for a response envelope holding a list page of ReceiveRedPacketResult;
 * subclassing keeps the generics.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.ReceiveRedPacketResult

import com.google.gson.reflect.TypeToken

class ReceiveRedPacketWorkerListResultType :
    TypeToken<HttpBaseResult<HttpListResult<ReceiveRedPacketResult>>>()
