/*
 * Click handler for a store package card. It records a click with AnalyticsManager and then passes
 * the package to the listener if one is set. Every action value runs the same steps.
 */
package com.dalralin.android.purchase;

import android.view.View;

import app.analytics.AnalyticsManager;

public final class PackageClickListener implements View.OnClickListener {
    public final int action;
    public final ProductActionListener listener;
    public final StorePackage item;

    public PackageClickListener(ProductActionListener listener, StorePackage item, int action) {
        this.action = action;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        StorePackage item = this.item;
        ProductActionListener listener = this.listener;
        switch (this.action) {
            case 0:
                AnalyticsManager.getInstance().trackClick();
                // With a null listener the click is still counted, but nothing else happens.
                if (listener != null) {
                    listener.onProductClick(item);
                }

                return;
            default:
                AnalyticsManager.getInstance().trackClick();
                if (listener != null) {
                    listener.onProductClick(item);
                }

                return;
        }
    }
}
