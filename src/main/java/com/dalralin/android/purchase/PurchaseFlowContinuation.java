/*
 * Continuation for PurchaseResultHandler.handlePurchase. On resume it stores the result, sets the
 * label's sign bit and re-enters handlePurchase with null as the first argument and itself as the
 * continuation.
 */
package com.dalralin.android.purchase;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;

import coroutines.internal.BaseContinuation;

public final class PurchaseFlowContinuation extends BaseContinuation {
    public AlertDialog dialog;
    public boolean done;
    public Purchase purchase;
    public Object resultValue;
    public final PurchaseResultHandler host;
    public Object cachedValue;
    public int label;

    public PurchaseFlowContinuation(PurchaseResultHandler host, BaseContinuation completion) {
        super(completion);
        this.host = host;

    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.resultValue = result;
        // The sign bit tells handlePurchase that it is resuming with this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.host.handlePurchase(null,this);
    }
}
