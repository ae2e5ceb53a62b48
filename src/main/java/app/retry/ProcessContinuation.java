/*
 * Resumes a suspended call to DispatchHandler.processAndAwait: it stores the value it is resumed
 * with, marks flags, and calls processAndAwait again with itself as the continuation. A suspended
 * result is passed through unchanged; any other result is wrapped in Success.
 */
package app.retry;

import app.ads.DispatchHandler;

import runtime.Success;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ProcessContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final DispatchHandler source;

    public ProcessContinuation(DispatchHandler dispatchHandler, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.source = dispatchHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing Integer.MIN_VALUE sets only the sign bit and keeps the lower bits of flags as they
        // were.
        this.flags |= Integer.MIN_VALUE;
        Object resultOne = source.processAndAwait(null, 0, this);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (resultOne == coroutineSingletons) {
            return coroutineSingletons;
        }
        return new Success(resultOne);
    }
}
