/*
 * Base fragment that connects a NoticesFragment to Hilt injection. generatedComponent lazily
 * builds one FragmentComponentManager. ensureContext wraps the host context once and records
 * whether Hilt's getContext fix is disabled. Both onAttach overloads call ensureContext and then
 * fetch the component, but only on the first attach of the instance. getContext and
 * onGetLayoutInflater return component-wrapped contexts, and the default view-model factory goes
 * through Hilt's fragment factory.
 */
package app.notice;

import app.di.BaseFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;

public abstract class HiltBottomSheetFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Component-aware wrapper around the host context. ensureContext creates it on first need, and
     * this class never clears it.
     */
    public ContextWrapper contextWrapper;
    public final Object lock = new Object();
    /**
     * True when the getContext fix is disabled for the host. In that case getContext keeps
     * returning the wrapper even after super.getContext() becomes null.
     */
    public boolean injected = false;
    /**
     * Set on the first attach, so the component is fetched only once even when both onAttach
     * overloads run.
     */
    public boolean injectionDone = false;
    public volatile FragmentComponentManager componentManager;

    /**
     * A volatile field plus a lock guarantee a single FragmentComponentManager per fragment, even when called from
     * several threads.
     */
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // With no host context and the fix enabled, the fragment reports no context. Otherwise it
        // returns the cached wrapper.
        if (super.getContext() == null && !injected) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one, so Hilt view models can be created for this
        // fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Computed together with the wrapper, so it reflects the context present when the
            // wrapper was first built.
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        if (!injectionDone) {
            injectionDone = true;
            Object injector = generatedComponent();
            // The concrete type must be NoticesFragment. Any other subclass throws
            // ClassCastException here.
            NoticesFragment noticesFragment = (NoticesFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone gets a fresh component context wrapper; the inflater from super is not modified.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Once a wrapper exists, its activity must be the one now being attached. Otherwise
        // checkState throws IllegalStateException with this message.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!injectionDone) {
            injectionDone = true;
            Object injector = generatedComponent();
            // As in the other overload, the concrete type must be NoticesFragment.
            NoticesFragment noticesFragment = (NoticesFragment) this;
            injector.getClass();
        }
    }
}
