/*
 * Gson type token for a nullable Boolean, used to read back the risk-auth data.
 */
package cn.solbedor.laborxmajor.ui.main

import com.google.gson.reflect.TypeToken

class RiskAuthBooleanToken : TypeToken<Boolean?>()
