package app.configstore

import com.squareup.moshi.Moshi

/** Stores the custom config in its local source as JSON, through [moshi]. */
class CustomConfigStore(@JvmField val local: Any, @JvmField val moshi: Moshi)
