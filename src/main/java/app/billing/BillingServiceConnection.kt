/*
 * Receives the binding callback for the billing service and turns the raw binder into a service
 * object through a reflective asInterface call. The result is stored on InAppPurchaseTracker for
 * later use.
 */
package app.billing

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import app.crashshield.CrashShield
import com.facebook.FacebookSdk

class BillingServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        val context: Context = FacebookSdk.getApplicationContext()
        var billingService: Any? = null
        // When CrashShield flags BillingReflector, the reflective lookup is skipped and
        // billingService stays null.
        if (!CrashShield.isCrashing(BillingReflector::class.java)) {
            try {
                // Obtains the billing service interface from the bound binder via reflection
                billingService = BillingReflector.invokeMethod(context, "com.android.vending.billing.IInAppBillingService\$Stub", "asInterface", null, *arrayOf<Any>(service)
                )
            } catch (localThrowable: Throwable) {
                CrashShield.handleThrowable(BillingReflector::class.java, localThrowable)
            }
        }
        // Assigned even when null, so a skipped or failed lookup replaces any earlier service.
        InAppPurchaseTracker.billingService = billingService
    }

    /**
     * A disconnect leaves InAppPurchaseTracker.billingService unchanged.
     */
    override fun onServiceDisconnected(name: ComponentName) {}
}
