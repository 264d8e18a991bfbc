/*
 * An OkHttp interceptor created only through its builder. It sets each configured header on every
 * request, and when logging is on it writes the request line before proceeding and the response
 * code with elapsed milliseconds afterwards.
 */
package unnamed

import android.util.Log
import me.goldze.mvvmhabit.http.interceptor.logging.Level
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the configured headers to each request and, when loggable, writes the request and the
 * response (line, plus headers at Level.HEADERS and above) to the Android log.
 */
class LoggingInterceptor private constructor(private val builder: LoggingInterceptorBuilder) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {
            // header() replaces any existing value with that name instead of adding a second one.
            builder.headers.forEach { (name, value) -> header(name, value) }
        }.build()
        // Logging needs both the loggable switch and a level other than NONE. Only HEADERS and
        // BODY add header blocks, and no level here logs bodies.
        val logging = builder.loggable && builder.level != Level.NONE
        val withHeaders = builder.level == Level.HEADERS || builder.level == Level.BODY
        if (logging) {
            Log.println(builder.type, builder.requestTag, "${request.method} ${request.url}" +
                    if (withHeaders) "\n${request.headers}" else "")
        }
        val start = System.nanoTime()
        val response = chain.proceed(request)
        if (logging) {
            // Elapsed time comes from nanoTime; for example, 250,000,000 ns prints as 250 ms.
            Log.println(builder.type, builder.responseTag,
                "${response.code} ${request.url} (${(System.nanoTime() - start) / 1_000_000} ms)" +
                        if (withHeaders) "\n${response.headers}" else "")
        }
        return response
    }

    class LoggingInterceptorBuilder {
        internal var loggable = false
        internal var level = Level.BASIC
        internal var type = Log.DEBUG
        internal var requestTag = "LoggingI"
        internal var responseTag = "LoggingI"
        /**
         * The map keeps insertion order, so headers are applied in the order they were added;
         * adding a name twice keeps the last value.
         */
        internal val headers = LinkedHashMap<String, String>()

        fun loggable(loggable: Boolean) = apply { this.loggable = loggable }
        fun setLevel(level: Level) = apply { this.level = level }
        fun log(type: Int) = apply { this.type = type }
        fun request(tag: String) = apply { requestTag = tag }
        fun response(tag: String) = apply { responseTag = tag }
        fun addHeader(name: String, value: String) = apply { headers[name] = value }
        fun build(): Interceptor = LoggingInterceptor(this)
    }
}
