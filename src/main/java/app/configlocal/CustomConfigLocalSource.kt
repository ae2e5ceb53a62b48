package app.configlocal

import android.content.Context

/** The custom config kept on the device, in the application's context. */
class CustomConfigLocalSource(@JvmField val context: Context)
