/*
 * Continuation for a suspending step of ListPurchaseFragment. On resume it stores the result, sets
 * the label's sign bit and calls onStep again with itself.
 */
package com.dalralin.android.purchase;

import coroutines.internal.BaseContinuation;

public final class ProductLoadContinuation extends BaseContinuation {
    public Object result;
    public final ListPurchaseFragment repository;
    public int label;

    public ProductLoadContinuation(ListPurchaseFragment repository, BaseContinuation completion) {
        super(completion);
        this.repository = repository;

    }

    @Override
    public final Object invokeSuspend(Object result) {
            this.result = result;
            // The sign bit tells onStep that it is resuming with this continuation.
            this.label |= Integer.MIN_VALUE;
            return this.repository.onStep(this);

    }
}
