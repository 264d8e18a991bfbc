/*
 * Gson type token for a nullable String, used to read back the version data.
 */
package cn.solbedor.laborxmajor.ui.main

import com.google.gson.reflect.TypeToken

class PrivacyVersionStringToken : TypeToken<String?>()
