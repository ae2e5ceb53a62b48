/*
 * Wraps the fragment's onStep so the refresh listener can launch it.
 */
package com.dalralin.android.purchase

class RefreshPurchasesCoroutine(val fragment: GridPurchaseFragment) {
    suspend fun run() {
        fragment.onStep()
    }
}
