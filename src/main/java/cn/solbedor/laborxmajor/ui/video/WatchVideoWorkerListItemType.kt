/*
 * Gson type token for a bare list page of VideoUser, without envelope.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.VideoUser

import com.google.gson.reflect.TypeToken

class WatchVideoWorkerListItemType :
    TypeToken<HttpListResult<VideoUser>>()
