package com.dalralin.android.profile;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dalralin.android.MyActivity;

import components.ComponentManager;
import components.StateHolder;
import inject.ComponentProvider;
import viewmodels.ViewModelFactories;

/**
 * Creates the component manager lazily and clears retained state when the activity is destroyed.
 */
abstract class Hilt_FullscreenPhotoActivity extends MyActivity implements ComponentProvider {
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_FullscreenPhotoActivity() {
        this.addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state holder is set up after super.onCreate, so that injection through the context
        // listener has already run.
        this.getComponentManager().initStateHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StateHolder activityRetainedComponent = this.getComponentManager().stateHolder;
        if (activityRetainedComponent != null) {
            activityRetainedComponent.state = null;
        }
    }

    public final ComponentManager getComponentManager() {
        // Double-checked locking; the field is volatile so other threads see a fully built
        // manager.
        if (this.componentManager == null) {
            Object object = this.componentLock;
            synchronized (object) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }

        return this.componentManager;
    }
}
