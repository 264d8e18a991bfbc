package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/** Puts the app's fixed headers (app type, versions, device) on every request. */
class SystemHeaderInterceptor(private val headers: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        headers.forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
