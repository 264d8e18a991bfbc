/*
 * Gson type token for decoding recordWatchVideo reply data as untyped JSON.
 */
package cn.solbedor.laborxmajor.ui.video

import com.google.gson.reflect.TypeToken

class RecordWatchDataType : TypeToken<Any>()
