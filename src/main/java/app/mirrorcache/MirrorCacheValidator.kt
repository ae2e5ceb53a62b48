package app.mirrorcache

import android.content.SharedPreferences

/** How long ([lifetime] ms) the mirror list read from the backend stays valid, kept in [prefs]. */
class MirrorCacheValidator(@JvmField val lifetime: Long, @JvmField val prefs: SharedPreferences, @JvmField val name: String)
