package app.billing

import android.content.Context

/** The billing data kept on the device, in the application's context. */
class BillingStorage(@JvmField val context: Context)
