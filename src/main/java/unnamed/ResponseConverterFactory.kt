/*
 * Answers every response and request type itself and never returns null, so Retrofit never falls
 * through to a later converter factory. String replies are read as raw text; all other types go
 * through one Gson that reads and writes dates with DateTypeAdapter.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.util.Date

/**
 * Bodies of ApiService: a String reply is the raw body (callers parse the {code,msg,data}
 * envelope themselves); a typed reply (e.g. HttpBaseResult<UserInfo>) and a @Body object go
 * through Gson.
 */
class ResponseConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // The check is for String exactly; use closes the body even when reading fails.
        if (type == String::class.java) return Converter<ResponseBody, String> { body -> body.use { it.string() } }
        // The adapter is looked up once, when Retrofit builds the converter for a method's return
        // type, not for each response.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any> { body -> body.use { adapter.fromJson(it.charStream()) } }
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> = Converter<Any, RequestBody> {
        // Serializing with the declared type keeps the element types of generic bodies.
        gson.toJson(it, type).toRequestBody("application/json; charset=UTF-8".toMediaType())
    }

    companion object {
        @JvmStatic
        fun create() = ResponseConverterFactory(Gson().newBuilder().registerTypeAdapter(Date::class.java, DateTypeAdapter()).create())
    }
}
