/*
 * Base activity that owns an injection component and hands it out on request. Its constructor
 * registers an ActivityContextListener, which fetches the component through generatedComponent the
 * first time a context is available. That call and both lifecycle hooks reach the component only
 * through getComponentManager, which builds one ActivityComponentManager lazily. onCreate gives an
 * invalid saved-state holder the default view model creation extras, and onDestroy clears the
 * holder.
 */
package com.dalralin.android.feature.presentation.email;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dalralin.android.MyActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_EmailActivity extends MyActivity implements GeneratedComponentManager<Object> {

    public final Object componentLock = new Object();

    public volatile ActivityComponentManager componentManager;

    /**
     * ActivityContextListener sets this to true before it fetches the component, so injection runs
     * at most once per activity instance.
     */
    public boolean injected = false;

    public Hilt_EmailActivity() {
        addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory, so view models that the Hilt factory does not create still
        // come from the default one.
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
        // Extras are set only when the holder reports invalid, so a holder that already has extras
        // is left as it is.
        if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
        if (holder != null) {
            holder.clear();
        }
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once set, and the
     * second null check under the lock keeps two threads from each creating a manager.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }
}
