/*
 * Gson token for the result envelope with untyped data, used when parsing responses.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import com.google.gson.reflect.TypeToken

class ResultTypeToken : TypeToken<HttpBaseResult<Any?>?>()
