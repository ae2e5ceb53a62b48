/*
 * Runs the first time the purchase activity gets its context; the injected flag makes later calls
 * do nothing. It lazily creates the BillingManager and PurchasePoller stored on CuApplication and
 * hands the poller to the activity, so every purchase activity reuses the same instances.
 */
package com.dalralin.android.purchase;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.billing2.PurchasePoller;

import com.dalralin.android.CuApplication;
import com.dalralin.android.NetManager;
import com.dalralin.android.analytic.AnalyticManager;
import com.dalralin.android.purchase.new_way.BillingManager;

public final class ContextInjectionListener implements OnContextAvailableListener {
    public final Hilt_PurchaseActivity activity;

    public ContextInjectionListener(Hilt_PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        if (!this.activity.injected) {
            this.activity.injected = true;
            // The poller is the application's single one, over its purchase repository.
            CuApplication app = CuApplication.get();
            if (app.purchaseRepository == null) app.purchaseRepository = new BillingManager(NetManager.INSTANCE, AnalyticManager.INSTANCE);
            // The repository must be created first because the poller is built over it; the cast
            // requires the repository to be a BillingManager.
            if (app.purchasePoller == null) app.purchasePoller = new PurchasePoller((BillingManager) app.purchaseRepository);
            ((PurchaseActivity)this.activity).poller = (PurchasePoller) app.purchasePoller;
        }

    }
}
