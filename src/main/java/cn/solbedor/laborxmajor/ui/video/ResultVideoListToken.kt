/*
 * Gson type for a result envelope wrapping an HttpListResult of VideoInfo items.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.VideoInfo
import com.google.gson.reflect.TypeToken

internal class ResultVideoListToken : TypeToken<HttpBaseResult<HttpListResult<VideoInfo>>>()
