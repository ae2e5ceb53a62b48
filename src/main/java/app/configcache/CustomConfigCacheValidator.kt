package app.configcache

import android.content.SharedPreferences

/** How long ([lifetime] ms) the custom config read from the backend stays valid, kept in [prefs]. */
class CustomConfigCacheValidator(@JvmField val lifetime: Long, @JvmField val prefs: SharedPreferences, @JvmField val name: String) {
    /** Whether the config was read from the backend less than [lifetime] ago. */
    fun isValid(): Boolean = System.currentTimeMillis() - prefs.getLong(name, 0L) < lifetime

    /** The config was just read from the backend. */
    fun update() = prefs.edit().putLong(name, System.currentTimeMillis()).apply()
}
