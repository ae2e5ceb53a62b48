/*
 * Holds the suspended state for ContentLoader.fetchContent. On resumption it records the result,
 * sets the top bit of label and calls fetchContent again with null arguments and this frame. A
 * finished value is wrapped in Result, and the suspension marker is returned as is.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import results.Result;

public final class SyncContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContentLoader this$0;

    public SyncContinuation(ContentLoader contentLoader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = contentLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objFetchContent = this.this$0.fetchContent(null, null, this);
        return objFetchContent == CoroutineSingletons.COROUTINE_SUSPENDED ? objFetchContent : new Result(objFetchContent);
    }
}
