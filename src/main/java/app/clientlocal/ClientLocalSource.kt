package app.clientlocal

import android.content.Context

/** The client data kept on the device, in the application's context. */
class ClientLocalSource(@JvmField val context: Context)
