/*
 * Stores OkHttp cookies as a string set under each host and parses them again against the request
 * URL on every read. CookieJarImpl only forwards OkHttp's save and load calls to the store.
 */
package unnamed

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl

/** The API client's cookies, kept per host in shared preferences so a session survives a restart. */
class CookieStore(context: Context) {
    private val prefs = context.getSharedPreferences("api_cookies", Context.MODE_PRIVATE)

    @Synchronized
    fun add(url: HttpUrl, cookies: List<Cookie>) {
        // A new cookie replaces a stored one with the same name, path and domain; all other stored
        // cookies are kept.
        val kept = prefs.getStringSet(url.host, emptySet()).orEmpty()
            .mapNotNull { Cookie.parse(url, it) }
            .filterNot { old -> cookies.any { it.name == old.name && it.path == old.path && it.domain == old.domain } } + cookies
        val now = System.currentTimeMillis()
        // Expired cookies are dropped on each write, so the set does not keep growing with dead
        // entries.
        prefs.edit().putStringSet(url.host, kept.filter { it.expiresAt > now }.map { it.toString() }.toSet()).apply()
    }

    @Synchronized
    fun get(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        // Each cookie is also checked with matches, so one whose path or domain does not fit this
        // URL is not sent.
        return prefs.getStringSet(url.host, emptySet()).orEmpty()
            .mapNotNull { Cookie.parse(url, it) }
            .filter { it.expiresAt > now && it.matches(url) }
    }
}

class CookieJarImpl(private val store: CookieStore) : okhttp3.CookieJar {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = store.add(url, cookies)

    override fun loadForRequest(url: HttpUrl): List<Cookie> = store.get(url)
}
