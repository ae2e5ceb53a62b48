/*
 * Suspension state for CallbackHub.requestBonus, keeping the resumed result and a label. On resume
 * it stores the result, sets the label's sign bit and calls requestBonus again with a null string,
 * zero and itself as the continuation.
 */
package flow.operator;

import app.callbacks.CallbackHub;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OperatorContinuation extends ContinuationImpl {
    public final CallbackHub callbackHub;
    public Object result;
    public int label;

    public OperatorContinuation(CallbackHub callbackHub, ContinuationImpl continuation) {
        super(continuation);
        this.callbackHub = callbackHub;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.callbackHub.requestBonus((String) null, 0, this);
    }
}
