/*
 * Builds one shared OkHttp client with cookie storage, a custom SSL socket factory, device
 * headers, auth and debug logging, then wraps it in a Retrofit-backed apiService aimed at the base
 * URL for the current environment. The get and postJson helpers join getBaseUrl with a relative
 * path and send the request. They unwrap the HttpBaseResult envelope: code 0 returns data
 * re-parsed as T, and any other code throws ApiException, after a logout when the code is 3000.
 * The client* helpers and the upload helpers return the raw Response without reading the envelope.
 * changeBaseUrl swaps the environment and rebuilds Retrofit over the same client.
 */
package unnamed

import android.os.Build
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.utils.LoginManager
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tomey.net.exception.ApiException
import java.io.StringReader
import java.util.Date
import java.util.concurrent.TimeUnit
import me.goldze.mvvmhabit.http.interceptor.logging.Level
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.platform.Platform
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object ApiClient {
    val networkStatusChangedListenerMap =
        mutableMapOf<Int, NetworkUtils.OnNetworkStatusChangedListener>()

    /**
     * Built once in init and reused by every Retrofit rebuild, so cookies, interceptors and pooled
     * connections survive changeBaseUrl.
     */
    private val okHttpClient: OkHttpClient
    /**
     * Replaced on each setupRetrofit call, so a caller that kept an earlier reference still sends
     * requests through the old Retrofit instance.
     */
    lateinit var apiService: ApiService
    private lateinit var retrofit: Retrofit

    /**
     * A named subclass lets clientGet read the full generic type Map<String, Any> through .type,
     * which a plain class literal would lose.
     */
    private class MapTypeToken : TypeToken<Map<String, Any>>()

    /**
     * Public because the inline reified helpers below expand into callers' code and must reach it
     * there; the Map adapter also applies to MapTypeToken parsing in clientGet.
     */
    val apiGson =
        GsonBuilder()
            .registerTypeAdapter(object : TypeToken<Map<String, Any>>() {}.type, MapTypeAdapter())
            .registerTypeAdapter(Date::class.java, DateTypeAdapter())
            .create()

    /**
     * Read by getBaseUrl and changed only by changeBaseUrl; starts from AppEnvironment.enviType.
     */
    private var envType = AppEnvironment.enviType

    /**
     * AppEnvironment.serverBaseUrl, when set (runs and tests on this machine: the stand-in server), wins;
     * otherwise any envType other than "1" to "4" selects the production address.
     */
    fun getBaseUrl(save: Boolean = false): String =
        AppEnvironment.serverBaseUrl ?: when (envType) {
            "1" -> "https://saas-qa.vendor-cn.example/customer-app-api/api/"
            "2" -> "https://saas-stg.vendor-cn.example/customer-app-api/api/"
            "3" -> "https://saas-uat.vendor-cn.example/customer-app-api/api/"
            "4" -> "https://saas-qa1.vendor-cn.example/customer-app-api/api/"
            else -> "https://saas.vendor-cn.example/customer-app-api/api/"
        }

    /**
     * okHttpClient must be assigned before setupRetrofit runs, because setupRetrofit passes it to
     * the Retrofit builder.
     */
    init {
        val sslParams: SslUtils.SSLParams = SslUtils.getSslSocketFactory()
        val cookieStore = CookieStore(Utils.getApp())
        val cookieJar = CookieJarImpl(cookieStore)

        // Application interceptors run in the order added, so the logging interceptor sees the
        // headers set by the system and auth interceptors; the pool keeps up to 8 idle connections
        // for 15 seconds each.
        val builder = OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
            .addInterceptor(SystemHeaderInterceptor(getSystemDefaultConfig()))
            .addInterceptor(AuthInterceptor(Utils.getApp()))
            .addInterceptor(
                LoggingInterceptor.LoggingInterceptorBuilder()
                    .loggable(BuildConfigUtils.isDebugBuild())
                    .setLevel(Level.BASIC)
                    .log(Platform.INFO)
                    .request("Request")
                    .response("Response")
                    .addHeader("log-header", "Vendor request header.")
                    .build()
            )
            // 设置超时
            .callTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))

        okHttpClient = builder.build()
        setupRetrofit()
    }

    /**
     * The values are read once, when the object initializes, and AppVersion is a literal rather
     * than a value read from the build.
     */
    private fun getSystemDefaultConfig(): Map<String, String> =
        mutableMapOf<String, String>().apply {
            put("AppType", "Android")
            put("SystemVersion", DeviceUtils.getSDKVersionName())
            put("DeviceUUID", DeviceUtils.getUniqueDeviceId())
            put("AppVersion", "1.2.20")
            put("DeviceModel", DeviceUtils.getModel())
            put("Brand", Build.BRAND)
        }

    /**
     * Takes the base URL from getBaseUrl at the moment of the call, so the current envType, or
     * AppEnvironment.serverBaseUrl when that is set, decides the target.
     */
    private fun setupRetrofit() {
        retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(ResponseConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(getBaseUrl())
            .build()
        apiService = retrofit.create(ApiService::class.java)
    }

    /**
     * The field is updated before setupRetrofit so the rebuild picks up the new URL, and
     * BaseUrlManager then gets the same envType string.
     */
    fun changeBaseUrl(envType: String) {
        this.envType = envType
        setupRetrofit()
        BaseUrlManager.getInstance().changeBaseUrl(envType)
    }

    /**
     * When isClient is true, path must already be a full URL; when isSources is true, the raw body
     * is returned through a safe cast, so a T that String cannot satisfy gives null.
     */
    suspend inline fun <reified T> get(
        path: String,
        save: Boolean = false,
        header: Map<String, String>? = emptyMap(),
        queryParam: Map<String, Any>? = emptyMap(),
        isClient: Boolean = false,
        isSources: Boolean = false
    ): T? {
        val httpPath = if (isClient) {
            path
        } else {
            // 请求地址拼接Base地址
            save.let { getBaseUrl(it) } + path
        }
        // The cast throws ClassCastException if apiService.get returns anything other than a
        // String.
        val result = apiService.get(httpPath, header ?: emptyMap(), queryParam ?: emptyMap()) as String
        if (isSources) {
            return result as? T
        }
        return result.let {
            val contentType = object : TypeToken<HttpBaseResult<T>>() {}.type
            val dateType = object : TypeToken<T>() {}.type
            val httpBaseResult = apiGson.fromJson<HttpBaseResult<T>>(it, contentType)
            // data is written back to JSON and parsed again against T's reified type; a null data
            // becomes the text "null", which parses back to null.
            val resultData = httpBaseResult.data.let {
                val json = apiGson.toJson(it)
                json?.let { text -> apiGson.fromJson<T>(StringReader(text), dateType) }
            }
            // The data is still passed into ApiException on failure, so a handler can read a
            // partial payload; code 3000 logs the user out before the throw.
            if (httpBaseResult.code == 0) {
                resultData
            } else {
                if (httpBaseResult.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(httpPath, httpBaseResult.code, httpBaseResult.msg, resultData)
            }
        }
    }

    /**
     * Applies the same envelope rules to a body that was fetched elsewhere; url serves only to
     * label the ApiException.
     */
    inline fun <reified T> handleResponse(url: String, result: String): T? {
        val contentType = object : TypeToken<HttpBaseResult<T>>() {}.type
        val dateType = object : TypeToken<T>() {}.type
        val httpBaseResult = apiGson.fromJson<HttpBaseResult<T>>(result, contentType)
        val resultData = httpBaseResult.data.let {
            val json = apiGson.toJson(it)
            json?.let { text -> apiGson.fromJson<T>(StringReader(text), dateType) }
        }
        if (httpBaseResult.code == 0) {
            return resultData
        } else {
            if (httpBaseResult.code == 3000) {
                LoginManager.logout()
            }
            throw ApiException(url, httpBaseResult.code, httpBaseResult.msg, resultData)
        }
    }

    /**
     * A null jsonString is sent as the empty object "{}". Because jsonString has no default, a
     * call that leaves out the fourth argument resolves to the Map overload below.
     */
    suspend inline fun <reified T> postJson(
        path: String,
        save: Boolean = false,
        header: Map<String, String>? = emptyMap(),
        jsonString: String?
    ): T? {
        val httpPath = save.let { getBaseUrl(it) } + path
        val body = (jsonString ?: "{}").toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
        val result = apiService.postJson(httpPath, header ?: emptyMap(), body) as String
        return result.let {
            val contentType = object : TypeToken<HttpBaseResult<T>>() {}.type
            val dateType = object : TypeToken<T>() {}.type
            val httpBaseResult = apiGson.fromJson<HttpBaseResult<T>>(it, contentType)
            val resultData = httpBaseResult.data.let {
                val json = apiGson.toJson(it)
                json?.let { text -> apiGson.fromJson<T>(StringReader(text), dateType) }
            }
            if (httpBaseResult.code == 0) {
                resultData
            } else {
                if (httpBaseResult.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(httpPath, httpBaseResult.code, httpBaseResult.msg, resultData)
            }
        }
    }

    suspend inline fun <reified T> postJson(
        path: String,
        save: Boolean = false,
        header: Map<String, String>? = emptyMap(),
        params: Map<String, Any>? = null
    ): T? {
        val httpPath = save.let { getBaseUrl(it) } + path
        // Gson turns null params into the literal text "null", so that becomes the request body
        // instead of "{}".
        val jsonString = apiGson.toJson(params)
        val body = jsonString.toRequestBody(
            "application/json;charset=UTF-8".toMediaTypeOrNull()
        )
        val result = apiService.postJson(httpPath, header ?: emptyMap(), body) as String
        return result.let {
            val contentType = object : TypeToken<HttpBaseResult<T>>() {}.type
            val dateType = object : TypeToken<T>() {}.type
            val httpBaseResult = apiGson.fromJson<HttpBaseResult<T>>(it, contentType)
            val resultData = httpBaseResult.data.let {
                val json = apiGson.toJson(it)
                json?.let { text -> apiGson.fromJson<T>(StringReader(text), dateType) }
            }
            if (httpBaseResult.code == 0) {
                resultData
            } else {
                if (httpBaseResult.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(httpPath, httpBaseResult.code, httpBaseResult.msg, resultData)
            }
        }
    }

    /**
     * Always prefixes the base URL, unlike clientApiUploadFile, which expects an absolute path.
     */
    suspend fun apiUploadFile(
        path: String,
        header: Map<String, String>? = emptyMap(),
        body: RequestBody
    ): Response<String> {
        val httpPath = getBaseUrl(false) + path
        return apiService.apiUploadFile(httpPath, header ?: emptyMap(), body)
    }

    suspend fun clientApiUploadFile(
        path: String,
        header: Map<String, String>? = emptyMap(),
        body: RequestBody
    ): Response<String> {
        return apiService.apiUploadFile(path, header ?: emptyMap(), body)
    }

    suspend fun clientGet(
        path: String,
        header: Map<String, String>? = emptyMap(),
        queryParam: String?
    ): Response<String> {
        // A null or empty queryParam string parses to null, which falls back to an empty map.
        val originalQueryParam =
            apiGson.fromJson<Map<String, Any?>>(queryParam, MapTypeToken().type) ?: mutableMapOf()

        // 处理queryParam中的null值
        val filteredQueryParam = originalQueryParam.filterValues { it != null }

        return apiService.clientGet(path, header ?: emptyMap(), filteredQueryParam)
    }

    suspend fun clientPost(
        path: String,
        header: Map<String, String>? = emptyMap(),
        body: String?
    ): Response<String> {
        // A null body is sent as "{}", the same fallback the String overload of postJson uses.
        val requestBody = (body ?: "{}").toRequestBody(
            "application/json;charset=UTF-8".toMediaTypeOrNull()
        )
        return apiService.clientPost(path, header ?: emptyMap(), requestBody)
    }
}
