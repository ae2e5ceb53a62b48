package app.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import api.ApiClient;
import components.ComponentProvider;
import fragments.HostFragment;
import managers.ComponentContextWrapper;
import managers.FragmentComponentHolder;
import prefs.PreferencesProvider;
import viewmodels.FragmentFactories;

/**
 * Base fragment. It builds its component lazily and wraps its context in ComponentContextWrapper.
 */
public abstract class InjectableFragment extends HostFragment implements ComponentProvider {
    public ComponentContextWrapper componentContext;
    public volatile FragmentComponentHolder componentManager;
    public boolean contextSet;
    public final Object lock;
    public boolean injected;

    public InjectableFragment() {
        this.lock = new Object();
        this.contextSet = false;
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation. componentManager is volatile, so the check under the lock sees
        // another thread's write, and at most one holder is built.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                try {
                    if (this.componentManager == null) {
                        this.componentManager = new FragmentComponentHolder(this);
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        return this.componentManager.component();
    }

    @Override
    public final Context getContext() {
        // Returns null only while there is no base context and contextSet is false. Otherwise it
        // returns the wrapper, creating it on first use.
        if (super.getContext() == null && !this.contextSet) {
            return null;
        }
        initContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentFactories.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The wrapper is built once. contextSet is fixed at that moment and lets getContext keep
     * returning the wrapper after the base context is gone.
     */
    public final void initContext() {
        if (this.componentContext == null) {
            this.componentContext = new ComponentContextWrapper(super.getContext(), this);
            this.contextSet = ApiClient.isContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        // injected makes the component request happen once, even if both onAttach overloads run.
        if (!this.injected) {
            this.injected = true;
            ((StoreCacheParamsAction) ((LogCacheParamsAction) this).generatedComponent()).getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each inflater gets a fresh wrapper around itself, not componentContext.
        return onGetLayoutInflater.cloneInContext(new ComponentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper wrapper = this.componentContext;
        // Rejects attaching to a different activity. The first attach always passes because the
        // wrapper is still null.
        boolean sameActivity = wrapper == null || FragmentComponentHolder.findActivity(wrapper) == activity;
        PreferencesProvider.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        if (!this.injected) {
            this.injected = true;
            ((StoreCacheParamsAction) ((LogCacheParamsAction) this).generatedComponent()).getClass();
        }
    }
}
