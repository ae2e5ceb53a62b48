/*
 * Holds the suspended state for SplashActivity.proceed. On resumption it stores the incoming
 * result, sets the top bit of label and re-enters proceed, returning its value without wrapping
 * it.
 */
package app.di;

import com.dalralin.android.SplashActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SplashContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SplashActivity this$0;

    public SplashContinuation(SplashActivity splashActivity, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = splashActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SplashActivity.proceed(this.this$0, this);
    }
}
