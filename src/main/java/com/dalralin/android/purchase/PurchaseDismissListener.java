/*
 * Reports each dialog dismissal to the AnalyticsManager singleton and keeps no state.
 */
package com.dalralin.android.purchase;

import android.content.DialogInterface;

import app.analytics.AnalyticsManager;

public final class PurchaseDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        AnalyticsManager.getInstance().onDialogDismissed();
    }
}
