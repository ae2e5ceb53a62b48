package app.di;

import providers.InstanceProvider;

import viewmodels.RetainedLifecycle;

/**
 * Supplies a new RetainedLifecycle on each get; any caching comes from the wrapper that uses it.
 */
public final class StateHolderProvider implements InstanceProvider
{
    @Override
    public Object get()
    {
        return new RetainedLifecycle();
    }
}
