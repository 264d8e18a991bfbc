package unnamed

import android.content.Context
import com.orhanobut.logger.Logger

/**
 * Crash reporting: on an uncaught exception the callback adds its data, the report goes to the
 * log (see [LogConfig]) and the previous handler then runs. No report is sent anywhere.
 */
object UserTracker {
    private var userId: String? = null

    open class CrashCallback {
        open fun onCrashHandleStart(crashType: Int, errorType: String, errorMessage: String,
                                    errorStack: String): MutableMap<String, String>? = null

        open fun onCrashHandleStart2GetExtraDatas(crashType: Int, errorType: String, errorMessage: String,
                                                  errorStack: String): ByteArray? = null
    }

    class Config(val context: Context) {
        var callback: CrashCallback? = null
            private set

        fun setCrashHandleCallback(callback: CrashCallback) {
            this.callback = callback
        }
    }

    fun setUserId(id: String) {
        userId = id
    }

    fun initCrashReport(context: Context, appId: String, debug: Boolean, config: Config) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            val stack = e.stackTraceToString()
            val type = e.javaClass.name
            val extra = config.callback?.onCrashHandleStart(0, type, e.message ?: "", stack)
            val data = config.callback?.onCrashHandleStart2GetExtraDatas(0, type, e.message ?: "", stack)
            Logger.t("UserTracker").e("crash app=$appId user=$userId extra=$extra data=${data?.size ?: 0} bytes\n$stack")
            previous?.uncaughtException(thread, e)
        }
    }
}

/** The in-app debug panel; without the debug tool it only notes that it was asked for. */
object DebugKit {
    fun init(context: Context, debug: Boolean) {
        Logger.t("DebugKit").d("init: debug=$debug")
    }
}

/** Addresses of the H5 agreement and help pages. */
object WebUrls {
    const val USER_AGREEMENT_URL = "https://saas.vendor-cn.example/agreement/user.html"
    const val PRIVACY_POLICY_URL = "https://saas.vendor-cn.example/agreement/privacy.html"
    const val RISK_AUTH_UR = "https://saas.vendor-cn.example/agreement/risk-auth.html"
    /** %s = article id, %s = session id. */
    const val NORMA_HELP_INTRODUCTION = "https://saas.vendor-cn.example/help/introduction?id=%s&sessionId=%s"
}
