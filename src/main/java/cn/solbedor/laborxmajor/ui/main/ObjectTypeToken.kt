/*
 * Gson type token for Any?, so any JSON can be parsed into untyped values.
 */
package cn.solbedor.laborxmajor.ui.main

import com.google.gson.reflect.TypeToken

class ObjectTypeToken : TypeToken<Any?>()
