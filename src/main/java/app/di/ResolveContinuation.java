/*
 * Holds the suspended state of AppOpenAdGate.shouldShowAppOpenAd: the int fields keep values
 * across a suspension, label tracks the resume point, and result holds the value it resumed with.
 * On resumption it re-enters that function with this frame. A finished value is wrapped in Result,
 * and the suspension marker is passed through unchanged.
 */
package app.di;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import results.Result;

import java.io.Serializable;

public final class ResolveContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public int I$2;
    public int label;
    public Object result;
    public final AppOpenAdGate this$0;

    public ResolveContinuation(AppOpenAdGate appOpenAdGate, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = appOpenAdGate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Serializable objShouldShowAppOpenAd = this.this$0.shouldShowAppOpenAd(this);
        return objShouldShowAppOpenAd == CoroutineSingletons.COROUTINE_SUSPENDED ? objShouldShowAppOpenAd : new Result(objShouldShowAppOpenAd);
    }
}
