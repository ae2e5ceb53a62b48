/*
 * A provider whose get returns a new RetainedLifecycleImpl on every call.
 * ActivityRetainedComponentImpl wraps it in DoubleCheck, so one instance is made per component.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import javax.inject.Provider;

public final class StateHolderProvider implements Provider<ActivityRetainedLifecycle>
{
    @Override
    public ActivityRetainedLifecycle get()
    {
        return new RetainedLifecycleImpl();
    }
}
