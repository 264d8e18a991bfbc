/*
 * Gson type token for a response envelope holding a list page of VideoInfo items.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.VideoInfo

import com.google.gson.reflect.TypeToken

class LevelThreeVideoListResultType :
    TypeToken<HttpBaseResult<HttpListResult<VideoInfo>>>()
