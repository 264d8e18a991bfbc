/*
 * Gson type token for a bare list page of VideoInfo, without envelope.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.VideoInfo

import com.google.gson.reflect.TypeToken

class LevelThreeVideoListItemType :
    TypeToken<HttpListResult<VideoInfo>>()
