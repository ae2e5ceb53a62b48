/*
 * Holds the suspended state for ClickHandler.save. On resumption it records the result, sets the
 * top bit of label and calls save again with null arguments and this frame, wrapping any finished
 * value in Result.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import results.Result;

public final class SaveContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ClickHandler this$0;

    public SaveContinuation(ClickHandler clickHandler, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = clickHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objSave = this.this$0.save(null, null, this);
        return objSave == CoroutineSingletons.COROUTINE_SUSPENDED ? objSave : new Result(objSave);
    }
}
