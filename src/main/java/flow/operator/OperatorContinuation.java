package flow.operator;

import app.callbacks.CallbackHub;

import coroutines.internal.c_2;

public final class OperatorContinuation extends c_2 {
    public final CallbackHub callbackHub;
    public Object result;
    public int label;

    public OperatorContinuation(CallbackHub callbackHub, c_2 continuation) {
        super(continuation);
        this.callbackHub = callbackHub;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        // On resume calls requestBonus again with null and 0, passing itself so the call continues
        // from label.
        return this.callbackHub.requestBonus((Object) null, 0, this);
    }
}
