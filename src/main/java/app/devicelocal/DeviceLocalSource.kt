package app.devicelocal

import android.content.Context

/** The device's data kept on it, in the application's context. */
class DeviceLocalSource(@JvmField val context: Context)
