/*
 * Gson type token for decoding recordWatchVideo's reply envelope with untyped data.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import com.google.gson.reflect.TypeToken

class RecordWatchResultType : TypeToken<HttpBaseResult<Any>>()
