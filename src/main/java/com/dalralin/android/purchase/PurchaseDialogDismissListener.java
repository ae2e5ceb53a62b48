/*
 * Reports a dialog's dismissal to the AnalyticsManager singleton; the holder and id given to the
 * constructor play no part in onDismiss.
 */
package com.dalralin.android.purchase;

import android.content.DialogInterface;

public final class PurchaseDialogDismissListener implements DialogInterface.OnDismissListener {

    public final PurchaseResultHandler holder;

    public final int id;

    public PurchaseDialogDismissListener(PurchaseResultHandler holder, int id) {
        this.holder = holder;
        this.id = id;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        app.analytics.AnalyticsManager.getInstance().onDialogDismissed();
    }
}
