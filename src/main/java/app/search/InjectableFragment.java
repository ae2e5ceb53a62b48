/*
 * Does for ProfileFragment what InjectableActivity does for SearchResultsFragment: the same lazy
 * component, context wrapping and one-time component request, with the attach-time activity check
 * split into named steps. getContext, initContext and both onAttach overloads share
 * componentContext, contextSet and injected, so the wrapper is created only while componentContext
 * is null. onGetLayoutInflater creates a fresh wrapper on each call.
 */
package app.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.di.BaseFragment;
import com.dalralin.android.profile.ProfileFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base fragment. It builds its component lazily and wraps its context in a component context
 * wrapper.
 */
public abstract class InjectableFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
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
        // componentManager is volatile, so the unlocked first check never sees a half-built
        // manager. The second check under lock keeps two threads from both creating one.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                try {
                    if (this.componentManager == null) {
                        this.componentManager = new FragmentComponentManager(this);
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null until a base context exists, unless contextSet was recorded earlier; in
        // that case the cached wrapper is still returned.
        if (super.getContext() == null && !this.contextSet) {
            return null;
        }
        initContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // contextSet mirrors whether Hilt's getContext fix is disabled for this context, and
            // getContext reads it when the base context is gone.
            this.contextSet = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        // injected keeps the component request to the first attach across both overloads. The cast
        // requires the instance to be a ProfileFragment.
        if (!this.injected) {
            this.injected = true;
            ((ProfileFragment) this).generatedComponent().getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // A wrapper already built for one activity must not be reused with another, so attaching
        // to a different activity fails the state check.
        boolean sameActivity = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        if (!this.injected) {
            this.injected = true;
            ((ProfileFragment) this).generatedComponent().getClass();
        }
    }
}
