/*
 * Gson type token for a response envelope whose data stays untyped.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult

import com.google.gson.reflect.TypeToken

class FaceSignObjectResultType : TypeToken<HttpBaseResult<Any>>()
