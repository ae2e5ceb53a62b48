package app.di;

import components.ComponentMarker;

import managers.RetainedComponentEntry;
import managers.RetainedLifecycleEntry;

import providers.AuthTokenProvider;
import providers.InstanceProvider;

/**
 * Activity-retained component; it keeps one wrapped lifecycle provider for its whole life.
 */
public final class ActivityRetainedComponentImpl implements RetainedComponentEntry, RetainedLifecycleEntry, ComponentMarker
{
    public final AppComponent appModule;
    public final ActivityRetainedComponentImpl self = this;
    public final InstanceProvider lifecycleProvider;

    public ActivityRetainedComponentImpl(AppComponent appComponent)
    {
        this.appModule = appComponent;
        // The provider is wrapped once here, so every lookup through this component goes through
        // the same wrapper.
        this.lifecycleProvider = AuthTokenProvider.wrap(new StateHolderProvider());
    }
}
