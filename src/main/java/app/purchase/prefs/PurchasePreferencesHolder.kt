/*
 * Gives callers a preference store named "PurchasePreferences.prefs", bound to the given Context.
 */
package app.purchase.prefs

import android.content.Context
import app.datastore.PreferenceStoreHolder

class PurchasePreferencesHolder(
    val context: Context
) {

    val prefs = PreferenceStoreHolder(context, "PurchasePreferences.prefs")
}
