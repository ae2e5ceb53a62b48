package app.configcache

import android.content.SharedPreferences

/** How long ([lifetime] ms) the custom config read from the backend stays valid, kept in [prefs]. */
class CustomConfigCacheValidator(@JvmField val lifetime: Long, @JvmField val prefs: SharedPreferences, @JvmField val name: String)
