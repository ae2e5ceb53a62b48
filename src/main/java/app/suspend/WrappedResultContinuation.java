/*
 * A continuation that resumes ResultHolder.updateConsentAsync and wraps a finished result in
 * Success, passing the suspended marker through untouched.
 */
package app.suspend;

import app.timeline.ResultHolder;

import core.Success;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class WrappedResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ResultHolder owner;

    public WrappedResultContinuation(ResultHolder holder, ContinuationImpl cont) {
        super(cont);
        this.owner = holder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label = this.label | Integer.MIN_VALUE;
        obj = this.owner.updateConsentAsync(false, this);
        // The suspended marker must reach the caller unwrapped so the coroutine keeps waiting;
        // only a real result is boxed in Success.
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return new Success(obj);
    }
}
