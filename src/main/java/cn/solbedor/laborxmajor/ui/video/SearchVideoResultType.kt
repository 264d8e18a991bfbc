/*
 * Gson type token for a full HttpBaseResult envelope whose data is an HttpListResult of VideoInfo,
 * one level above SearchVideoListType.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.VideoInfo
import com.google.gson.reflect.TypeToken

class SearchVideoResultType : TypeToken<HttpBaseResult<HttpListResult<VideoInfo>>>()
