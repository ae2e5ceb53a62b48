/*
 * Resumes LoadRepository.loadWith after a suspension: it stores the delivered value, sets the sign
 * bit of label to mark a resumption, and calls loadWith again with itself as the continuation.
 */
package coroutine.util;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import repository.LoadRepository;

public final class Step2Continuation extends ContinuationImpl {
    public final LoadRepository owner;
    public Object result;
    public int label;

    public Step2Continuation(LoadRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object pagedData = this.owner.loadWith(null, null, this);
        // COROUTINE_SUSPENDED is passed through unchanged; any finished value is wrapped in a
        // Result.
        if (pagedData == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return pagedData;
        }
        return new Result(pagedData);
    }
}
