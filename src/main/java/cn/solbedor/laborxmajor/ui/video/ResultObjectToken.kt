/*
 * Gson type for the result envelope whose data is untyped.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import com.google.gson.reflect.TypeToken

internal class ResultObjectToken : TypeToken<HttpBaseResult<Any>>()
