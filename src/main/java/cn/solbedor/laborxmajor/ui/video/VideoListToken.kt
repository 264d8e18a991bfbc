/*
 * Gson type for an HttpListResult of VideoInfo without the result envelope.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.VideoInfo
import com.google.gson.reflect.TypeToken

internal class VideoListToken : TypeToken<HttpListResult<VideoInfo>>()
