/*
 * Gson type token for parsing any JSON value as Any.
 */
package cn.solbedor.laborxmajor.ui.video

import com.google.gson.reflect.TypeToken

internal class ObjectToken : TypeToken<Any>()
