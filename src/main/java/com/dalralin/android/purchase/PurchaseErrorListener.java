/*
 * Handles the result of loading coins for PurchaseActivity: success does nothing, while an error
 * logs an analytics event and shows the activity's loading-error UI.
 */
package com.dalralin.android.purchase;

import app.ads2.Analytics;
import app.di.ErrorSuccessCallback;

public final class PurchaseErrorListener implements ErrorSuccessCallback {

    public final PurchaseActivity activity;

    public PurchaseErrorListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {

    }

    @Override
    public final void onError(String error) {
        Analytics.logEvent(null, "purchase_coinsGettingError");
        // The event is still logged for a finishing activity, but its UI is no longer updated;
        // runOnUiThread lets onError arrive on any thread.
        if (activity.isFinishing()) return;
        activity.runOnUiThread(() -> activity.showCoinsLoadingError());
    }
}
