/*
 * Holds the suspended state for ClickHandler.load. On resumption it records the result, sets the
 * top bit of label and calls load again with null for every argument and this frame, wrapping any
 * finished value in Result.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import results.Result;

public final class LoadContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ClickHandler this$0;

    public LoadContinuation(ClickHandler clickHandler, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = clickHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objLoad = this.this$0.load(null, null, null, this);
        return objLoad == CoroutineSingletons.COROUTINE_SUSPENDED ? objLoad : new Result(objLoad);
    }
}
