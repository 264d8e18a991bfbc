/*
 * Wraps SharedPreferences: each put, remove or clear opens its own editor and applies it, so a run
 * of puts is not one atomic write. getInstance makes a new wrapper on every call over the
 * preferences file of that name, so two instances share data but not identity.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

/**
 * The app's key-value store (SharedPreferences), also called PreferenceStore. `getInstance()` is
 * the default file; `getInstance(name)` a named one (e.g. "sp_cache_data").
 */
class SpStore private constructor(private val sp: SharedPreferences) {

    /**
     * On Android, putting a null String removes the key.
     */
    fun put(key: String, value: String?) = sp.edit().putString(key, value).apply()
    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    fun put(key: String, value: Long) = sp.edit().putLong(key, value).apply()
    fun put(key: String, value: Float) = sp.edit().putFloat(key, value).apply()
    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    fun put(key: String, value: Set<String>) = sp.edit().putStringSet(key, value).apply()

    /**
     * Never returns null: a missing key, or a stored null, falls back to defaultValue, which is ""
     * when none is given.
     */
    @JvmOverloads
    fun getString(key: String, defaultValue: String = ""): String = sp.getString(key, defaultValue) ?: defaultValue
    /**
     * A missing int or long reads as -1 by default, so it cannot be told apart from a stored -1.
     */
    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = -1): Int = sp.getInt(key, defaultValue)
    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = -1L): Long = sp.getLong(key, defaultValue)
    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = sp.getBoolean(key, defaultValue)

    /**
     * toSet copies the stored set, so changing the result cannot touch the preferences' own set; a
     * missing key gives an empty set.
     */
    fun getStringSet(key: String): Set<String> = sp.getStringSet(key, null)?.toSet() ?: emptySet()

    fun remove(key: String) = sp.edit().remove(key).apply()
    fun clear() = sp.edit().clear().apply()

    companion object {
        private const val DEFAULT_NAME = "spUtils"

        @JvmStatic
        @JvmOverloads
        fun getInstance(name: String = DEFAULT_NAME): SpStore =
            SpStore(Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE))

        // Each access builds a fresh wrapper over the default "spUtils" file.
        @get:JvmName("instance")
        val instance: SpStore get() = getInstance()
    }
}

typealias PreferenceStore = SpStore
