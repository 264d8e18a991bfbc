/*
 * Builds TLS parameters from the platform's default trust store: initialising the factory with a
 * null KeyStore selects the system certificates, and the same X509 trust manager goes into the
 * SSLContext and into the returned pair.
 */
package unnamed

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** TLS settings of the API client: the system's trusted certificates. */
object SslUtils {
    class SSLParams(val sSLSocketFactory: SSLSocketFactory, val trustManager: X509TrustManager)

    fun getSslSocketFactory(): SSLParams {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        /**
         * Throws NoSuchElementException if the factory offers no X509 trust manager.
         */
        val trustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(trustManager), null)
        return SSLParams(context.socketFactory, trustManager)
    }
}
