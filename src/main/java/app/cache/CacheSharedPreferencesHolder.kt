package app.cache

import android.content.Context

/** Gives the cache validators the context whose preferences files they keep. */
class CacheSharedPreferencesHolder(@JvmField val context: Context)
