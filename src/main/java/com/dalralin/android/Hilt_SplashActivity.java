/*
 * The base of the splash screen. It registers injection on the context-available callback at
 * construction and returns the application's component, which requires the application to
 * implement GeneratedComponentManager.
 */
package com.dalralin.android;

import app.di.ActivityContextInjector;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base for the splash activity: injects it once, when the context first becomes available.
 */
public abstract class Hilt_SplashActivity extends MyActivity implements GeneratedComponentManager<Object> {
    public boolean injected = false;

    public Hilt_SplashActivity() {
        addOnContextAvailableListener(new ActivityContextInjector(this, 0));
    }

    @Override
    public final Object generatedComponent() {
        return ((GeneratedComponentManager<?>) getApplication()).generatedComponent();
    }
}
