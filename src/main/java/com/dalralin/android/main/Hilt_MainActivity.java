/*
 * Base activity that owns an injection component in the same way as Hilt_EmailActivity. Its
 * constructor registers an ActivityContextInjector, built with this activity and 1, as the
 * context-available listener. generatedComponent, onCreate and onDestroy all reach the component
 * through getComponentManager, which creates one ActivityComponentManager on first use. onCreate
 * gives an invalid saved-state holder the default creation extras, and onDestroy clears the
 * holder.
 */
package com.dalralin.android.main;

import app.di.ActivityContextInjector;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import com.dalralin.android.MyActivity;

public abstract class Hilt_MainActivity extends MyActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Starts false for each new activity instance, and nothing in this class changes it.
     */
    public boolean injected = false;

    public Hilt_MainActivity() {
        addOnContextAvailableListener(new ActivityContextInjector(this, 1));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The Hilt activity factory wraps the superclass factory, which still serves any view
        // model the Hilt factory does not create.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
        // The holder's extras are replaced only while it reports invalid; a valid holder keeps
        // what it already has.
        if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
    }

    @Override
    public final void onDestroy() {
        SavedStateHandleHolder componentHolder;
        super.onDestroy();
        // Looked up after super.onDestroy has run. The null check means an absent holder is simply
        // skipped rather than cleared.
        componentHolder = getComponentManager().getSavedStateHandleHolder();
        if (componentHolder != null) {
            componentHolder.clear();
        }
    }

    /**
     * Double-checked locking; the volatile field makes sure every thread gets the single manager that
     * was built.
     */
    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }
}
