/*
 * Gson type token for decoding an HttpListResult holding VideoInfo items.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.VideoInfo
import com.google.gson.reflect.TypeToken

class SearchVideoListType : TypeToken<HttpListResult<VideoInfo>>()
