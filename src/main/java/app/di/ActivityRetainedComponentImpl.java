/*
 * The Hilt activity-retained component, which sits between the app component and per-activity
 * components. It holds the app component and a provider of ActivityRetainedLifecycle wrapped in
 * DoubleCheck. Because of that wrapper, the first lifecycle made by StateHolderProvider is reused
 * for as long as this component lives. activityComponentBuilder returns a builder whose build
 * makes a SingletonComponentImpl from the app component and this retained component.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ActivityRetainedComponentImpl implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent
{
    public final AppComponent appModule;
    /**
     * Refers to this same instance so that the anonymous builder below can pass the outer
     * component by name.
     */
    public final ActivityRetainedComponentImpl self = this;
    public final Provider<ActivityRetainedLifecycle> lifecycleProvider;

    public ActivityRetainedComponentImpl(AppComponent appComponent)
    {
        this.appModule = appComponent;
        this.lifecycleProvider = DoubleCheck.provider(new StateHolderProvider());
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle()
    {
        return lifecycleProvider.get();
    }

    /**
     * Each activity gets its own activity component on top of this retained one.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder()
    {
        return new ActivityComponentBuilder() {
            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                // The activity argument is not stored, so build gives an equivalent component
                // whatever activity was set.
                return this;
            }

            @Override
            public ActivityComponent build() {
                return new SingletonComponentImpl(appModule, self);
            }
        };
    }
}
