package unnamed

/** The server environment the API client was last switched to (debug env switch). */
class BaseUrlManager private constructor() {
    @Volatile
    var envType: String? = null
        private set

    fun changeBaseUrl(envType: String) {
        this.envType = envType
    }

    companion object {
        private val instance = BaseUrlManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
