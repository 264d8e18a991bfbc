/*
 * Declares the Retrofit endpoints in two styles: fixed paths resolved against the client's base
 * URL that return RxJava Observables of HttpBaseResult, and generic calls that take a full @Url
 * plus header and parameter maps. Suspend methods declared to return a body type, such as String
 * or ResponseBody, throw on a non-2xx status, while those returning Response hand back the status
 * and headers for the caller to check. Maps typed with @JvmSuppressWildcards keep Any from
 * becoming a wildcard in the Java signature, which Retrofit would reject.
 */
package unnamed

import cn.solbedor.laborxmajor.entity.CheckVersion
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.LoginInfo
import cn.solbedor.laborxmajor.entity.UserInfo
import cn.solbedor.laborxmajor.entity.WorkerPositionInfoModel
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {
    @POST
    suspend fun apiUploadFile(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Response<String>

    /**
     * 获取版本
     */
    @GET("sys/checkVersion")
    fun checkVersion(@Query("webVersion") webVersion: String): Observable<HttpBaseResult<CheckVersion>>

    /**
     * Callers must leave null values out of params, because Retrofit rejects a query map entry
     * whose value is null.
     */
    @GET
    suspend fun clientGet(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): Response<String>

    @GET
    fun clientGetRequest(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): Observable<Response<HttpBaseResult<Any>>>

    /**
     * These static headers are sent along with any passed in headers, so the body is expected to
     * hold JSON that the caller has already serialized.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST
    suspend fun clientPost(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Response<String>

    @POST
    fun clientPostRequest(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Observable<Response<HttpBaseResult<Any>>>

    @POST
    fun clientUploadFile(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Observable<Response<HttpBaseResult<Any>>>

    @DELETE
    suspend fun delete(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): String

    @GET
    @Streaming
    suspend fun downloadFile(@Url url: String, @HeaderMap headers: Map<String, String>): ResponseBody

    @GET
    suspend fun get(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): String

    @GET("worker/getAuthenticationInfo")
    fun getAuthenticationInfo(): Observable<HttpBaseResult<Any>>

    @GET("sys/current")
    fun getCurrent(): Observable<HttpBaseResult<UserInfo>>

    @GET("worker/emergencyContact/list")
    fun getEmergencyInfo(): Observable<HttpBaseResult<Any>>

    @GET("worker/medicalReport/getByWorkerId")
    fun getWorkerMedicalReport(): Observable<HttpBaseResult<Any>>

    @POST("sys/login")
    fun login(@Body body: Map<String, String>): Observable<HttpBaseResult<LoginInfo>>

    /**
     * Fields are sent form-encoded, and as with query maps, Retrofit rejects a null value in
     * fields rather than skipping it.
     */
    @FormUrlEncoded
    @POST
    suspend fun post(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @FieldMap fields: Map<String, @JvmSuppressWildcards Any?>
    ): String

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST
    suspend fun postJson(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): String

    @PUT
    suspend fun put(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): String

    @GET("sys/removeBindedDevices")
    fun removeBindedDevices(@Query("registrationId") registrationId: String): Observable<HttpBaseResult<Any>>

    /**
     * The coordinates travel as query parameters of a POST with no body, so lat=30.5 and lng=114.3
     * end up in the URL.
     */
    @POST("worker/saveWorkerPosition")
    fun saveWorkerPosition(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double
    ): Observable<HttpBaseResult<WorkerPositionInfoModel>>

    /**
     * Both overloads send multipart bodies: this one takes prebuilt parts, and the one below names
     * each part by its map key.
     */
    @Multipart
    @POST
    suspend fun uploadFiles(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Part parts: List<MultipartBody.Part>
    ): String

    @Multipart
    @POST
    suspend fun uploadFiles(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @PartMap parts: Map<String, RequestBody>
    ): String
}
