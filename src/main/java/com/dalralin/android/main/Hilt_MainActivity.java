package com.dalralin.android.main;

import app.di.ActivityContextInjector;

import Q7.d_2;

import R7.b_2;
import R7.j;

import T7.c_2;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dalralin.android.MyActivity;

/**
 * Base for the main activity: creates the component lazily and injects it once, when the context
 * first becomes available.
 */
public abstract class Hilt_MainActivity extends MyActivity implements c_2 {
    public volatile b_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_MainActivity() {
        addOnContextAvailableListener(new ActivityContextInjector(this, 1));
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return d_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the component manager is set up once the activity is
        // initialised.
        getComponentManager().b();
    }

    @Override
    public final void onDestroy() {
        j componentHolder;
        super.onDestroy();
        // Clears the holder's reference after destruction; if no holder exists, nothing happens.
        componentHolder = getComponentManager().e;
        if (componentHolder != null) {
            componentHolder.a = null;
        }
    }

    /**
     * Double-checked locking; the volatile field makes sure every thread gets the single b_2 that
     * was built.
     */
    public final b_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new b_2(this);
                }
            }
        }
        return this.componentManager;
    }
}
