/*
 * Finishes a purchase from a dialog button in the background. Mode 0 launches an acknowledge
 * continuation and any other mode launches a consume continuation. Each runs in the holder's
 * lifecycle coroutine scope, so the work is cancelled once that lifecycle is destroyed. Which
 * button was pressed is not checked; the mode set at construction alone picks the action.
 */
package com.dalralin.android.purchase;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.android.billingclient.api.Purchase;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PurchaseConfirmClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final PurchaseResultHandler holder;

    public final Purchase purchase;

    public PurchaseConfirmClickListener(
            PurchaseResultHandler holder,
            Purchase purchase,
            int mode
    ) {
        this.mode = mode;
        this.holder = holder;
        this.purchase = purchase;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                PurchaseResultHandler holder = this.holder;
                // The lambda creates a fresh continuation for each click, passing the holder and
                // purchase captured at construction.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(holder), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, cont) -> new AcknowledgePurchaseContinuation(holder, this.purchase).invoke(cont));
                return;
            }
            default: {
                PurchaseResultHandler holder = this.holder;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(holder), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, cont) -> new ConsumePurchaseContinuation(holder, this.purchase).invoke(cont));
                return;
            }
        }
    }
}
