package cn.solbedor.laborxmajor.ui.video

import com.google.gson.reflect.TypeToken

// 这是 Gson 的 TypeToken
class FaceSignObjectType : TypeToken<Any>()
