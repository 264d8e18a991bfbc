/*
 * Adds the current session id to each outgoing request as the sessionId header, and passes
 * requests on untouched while no session exists.
 */
package unnamed

import android.content.Context
import cn.solbedor.laborxmajor.utils.LoginManager
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the logged-in session with every request, as header `sessionId`. */
class AuthInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val sessionId = LoginManager.decryptSessionId
        // With an empty id, the request goes out as it came, with no empty header.
        if (sessionId.isEmpty()) return chain.proceed(chain.request())
        // OkHttp's header() replaces any sessionId header already on the request rather than
        // adding a second one.
        return chain.proceed(chain.request().newBuilder().header("sessionId", sessionId).build())
    }
}
