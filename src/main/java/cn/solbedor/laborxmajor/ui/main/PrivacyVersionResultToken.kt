/*
 * Gson type token for a result envelope whose data is a String.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import com.google.gson.reflect.TypeToken

class PrivacyVersionResultToken : TypeToken<HttpBaseResult<String>>()
