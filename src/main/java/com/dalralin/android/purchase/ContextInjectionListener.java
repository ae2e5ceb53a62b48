package com.dalralin.android.purchase;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

import app.di.SingletonComponentImpl;

public final class ContextInjectionListener implements OnContextAvailableListener {
    public final Hilt_PurchaseActivity activity;

    public ContextInjectionListener(Hilt_PurchaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The injected flag makes this a one-time step even if the context becomes available again.
     */
    @Override
    public final void a(ComponentActivity context) {
        if (!this.activity.injected) {
            this.activity.injected = true;
            PurchaseActivityInjector injector = (PurchaseActivityInjector) this.activity.provideComponent();
            ((PurchaseActivity)this.activity).purchasePoller = ((SingletonComponentImpl) injector).appModule.purchasePollerProvider.get();
        }

    }
}
