package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Front-end routes: the URL of a route of the bundled pages, the page settings in pages.config.json
 * (`{"globalStyle": {..}, "pages": [{"path": "entry", "style": {..}}]}`, a page's style before the
 * global one), and the fragment that shows a route (the native pages by class name, as
 * ContainerActivity takes them; every other route in a WebAndToolbarFragment).
 */
object RouterFragmentFactory {
    /** Where the bundled pages are served from (YzwWebViewClient maps it to frontEndResource/dist). */
    const val FRONT_END_BASE_URL = "yzwfile://app-mp.example/dist/"

    private const val WEB_PAGE = "cn.solbedor.laborxmajor.ui.common.WebAndToolbarFragment"
    private val NATIVE_PAGES = mapOf(
        "video_list" to "cn.solbedor.laborxmajor.ui.video.VideoListFragment",
        "user_center" to "cn.solbedor.laborxmajor.ui.personal.PersonalFragment"
    )

    private var parsedJson: String? = null
    private var parsedConfig: JsonObject? = null

    /**
     * A full URL ("yzwnative://…", "https://…") stays as it is; a route ("/entry?x=1",
     * "user_center/payroll") becomes the URL of that route of the front-end bundle, or of the debug
     * LAN front-end server when that is chosen at login.
     */
    @JvmStatic
    fun getBaseUrl(url: String?): String {
        val route = url ?: ""
        if (route.contains("://")) return route
        val base = if (BuildConfigUtils.isDebugBuild() &&
            PreferenceStore.getInstance().getString("VUE_TYPE", "VUE_NORMAL") == "VUE_LAN"
        ) "http://" + PreferenceStore.getInstance().getString("SP_TEST_URL") + "/" else FRONT_END_BASE_URL
        return base + "#" + (if (route.startsWith("/")) route else "/$route")
    }

    @JvmStatic
    fun createFragment(routerInfo: YzwRouterInfo): Fragment {
        val url = routerInfo.url ?: ""
        val nativePage = if (url.startsWith("yzwnative://")) NATIVE_PAGES[routeOf(url.removePrefix("yzwnative://"))] else null
        val fragment = FragmentFactory.loadFragmentClass(javaClass.classLoader!!, nativePage ?: WEB_PAGE)
            .getConstructor().newInstance()
        fragment.arguments = Bundle().apply { putParcelable("bundle_yzw_router", routerInfo) }
        return fragment
    }

    /** A boolean setting, false when not configured. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getReadKeyConfig(key: String, url: String?): T = getReadKeyConfig(key, url, false as T)

    /** The page's setting [key], else the global one, else [default]. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getReadKeyConfig(key: String, url: String?, default: T): T {
        val config = readConfig() ?: return default
        val route = routeOf((url ?: "").removePrefix("yzwnative://"))
        val page = config.getAsJsonArray("pages")?.map { it.asJsonObject }
            ?.firstOrNull { it.get("path")?.asString?.trim('/') == route }
        val value: JsonElement = page?.getAsJsonObject("style")?.get(key)
            ?: config.getAsJsonObject("globalStyle")?.get(key)
            ?: return default
        if (value.isJsonNull) return default
        return when (default) {
            is Boolean -> value.asBoolean
            is Int -> value.asInt
            is Double -> value.asDouble
            else -> value.asString
        } as T
    }

    /** "…/dist/#/user_center/edit?x=1" -> "user_center/edit"; a plain route likewise. */
    private fun routeOf(url: String): String =
        url.substringAfter('#').substringBefore('?').trim('/')

    private fun readConfig(): JsonObject? {
        val json = AppApplication.instance.pagesConfigJson
        if (json != parsedJson) {
            parsedConfig = try {
                com.google.gson.JsonParser.parseString(json ?: "").takeIf { it.isJsonObject }?.asJsonObject
            } catch (e: Exception) {
                null
            }
            parsedJson = json
        }
        return parsedConfig
    }
}
