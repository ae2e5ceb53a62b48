package app.di;

import com.dalralin.android.SplashActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for SplashActivity.prepareLaunch. When resumed it records the result, sets
 * the top bit of label, and calls prepareLaunch again with itself.
 */
public final class PrepareLaunchContinuation extends ContinuationImpl
{
    public final SplashActivity activity;

    public Object result;
    public int label;

    public PrepareLaunchContinuation(SplashActivity splashActivity, ContinuationImpl continuationImpl)
    {
        super(continuationImpl);
        this.activity = splashActivity;
    }

    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        // Only the sign bit changes, so label 0 becomes Integer.MIN_VALUE and the low bits are
        // kept.
        this.label |= Integer.MIN_VALUE;
        int i = SplashActivity.launchState;
        return this.activity.prepareLaunch(this);
    }
}
