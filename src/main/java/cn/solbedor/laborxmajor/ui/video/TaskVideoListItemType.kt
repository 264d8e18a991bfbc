/*
 * Gson type token for a bare VideoInfo list page, without the envelope.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.VideoInfo

import com.google.gson.reflect.TypeToken

class TaskVideoListItemType :
    TypeToken<HttpListResult<VideoInfo>>()
