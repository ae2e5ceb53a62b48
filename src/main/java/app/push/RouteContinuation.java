/*
 * Resumes FcmTokenManager.route. It saves the resumed value, sets label's sign bit to mark
 * re-entry, and calls route again with a null first argument and this continuation.
 */
package app.push;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RouteContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FcmTokenManager owner;

    public RouteContinuation(FcmTokenManager fcmTokenManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = fcmTokenManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.route(null, this);
    }
}
