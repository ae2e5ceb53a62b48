package com.dalralin.android.feature.presentation.email;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dalralin.android.MyActivity;

import Q7.d_2;

import R7.b_2;
import R7.j;

import T7.c_2;

/**
 * Base for EmailActivity that sets up its component lazily and injects it once, as soon as a
 * context is available.
 */
abstract class Hilt_EmailActivity extends MyActivity implements c_2 {

    public final Object componentLock = new Object();

    public volatile b_2 componentManager;

    public boolean injected = false;

    public Hilt_EmailActivity() {
        addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return d_2.a(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        getComponentManager().b();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the holder's reference when the activity is destroyed; the null check covers the
        // case where no holder was ever created.
        j holder = getComponentManager().e;
        if (holder != null) {
            holder.a = null;
        }
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once set, and the
     * second null check under the lock keeps two threads from each creating a b_2.
     */
    public final b_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new b_2(this);
                }
            }
        }
        return componentManager;
    }
}
