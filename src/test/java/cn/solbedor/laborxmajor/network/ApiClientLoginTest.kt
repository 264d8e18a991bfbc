/*
 * Logs in through ApiClient against the local test server, then checks which session an
 * authenticated request carries. After two logins, the cookie jar holds the second account's
 * session. The first account's session is then put into the session preference, and sys/current
 * answers for that first account. The server URL is set once for the class before any test runs.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.LoginInfo
import com.google.gson.internal.LinkedTreeMap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AesUtils
import unnamed.ApiClient
import unnamed.AppEnvironment
import unnamed.PreferenceStore

/** Account login through the app's own ApiClient/ApiService against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiClientLoginTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() { AppEnvironment.serverBaseUrl = server.StandInServer.start() }
    }

    private fun login(name: String, pw: String) = runBlocking {
        // The !! fails the test with NullPointerException if the login returns no body.
        ApiClient.postJson<LoginInfo>("sys/loginTestAccount", params = mapOf("name" to name, "pw" to pw))!!.sessionId
    }

    @Test
    fun loginGivesASessionThatTheAuthHeaderCarries() {
        val demo = login("demo_account", "demo-pass")
        login("lisi", "lisi-pass") // the cookie jar now holds lisi's session
        // The session is stored in the encrypted Base64 form that AesUtils produces, under
        // sp_session_id.
        PreferenceStore.getInstance().put("sp_session_id", AesUtils.stringEncryptAES2Base64(demo))
        val user = runBlocking { ApiClient.postJson<LinkedTreeMap<String, Any>>("sys/current", params = emptyMap()) }!!
        assertEquals("demo_account", user["userName"])
    }
}
