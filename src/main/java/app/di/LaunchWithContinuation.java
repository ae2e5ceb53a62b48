/*
 * Continuation state for SplashActivity.launchWith. On resume it saves the result, sets the top
 * bit of label, and calls launchWith again with itself.
 */
package app.di;

import com.dalralin.android.SplashActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LaunchWithContinuation extends ContinuationImpl
{
    public final SplashActivity activity;

    public Object result;
    public int label;

    public LaunchWithContinuation(SplashActivity splashActivity, ContinuationImpl continuationImpl)
    {
        super(continuationImpl);
        this.activity = splashActivity;
    }

    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, so label 1 becomes -2147483647 and
        // the low bits stay as they were.
        this.label |= Integer.MIN_VALUE;
        return SplashActivity.launchWith(this.activity, null, this);
    }
}
