/*
 * Base for a Compose fragment that joins Hilt injection. It creates its FragmentComponentManager
 * on first use, hands out a Context wrapped for the fragment, and sends default ViewModel
 * factories through Hilt. Both onAttach overloads run ensureContext and then a component lookup
 * that injectedOnAttach limits to the first attach. That lookup casts this to PurchaseScreen, so
 * any subclass that is not a PurchaseScreen throws ClassCastException on attach.
 */
package app.coins.ui;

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

import dialogs.ComposeFragment;

/**
 * Fragment base that builds its component lazily and wraps its Context in Hilt's fragment context wrapper.
 */
public abstract class HiltFragment extends ComposeFragment implements GeneratedComponentManager<Object> {
    /**
     * volatile, so the double-checked creation in generatedComponent shows other threads a fully
     * built manager.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Guards creation of componentManager so that at most one manager is built.
     */
    public final Object componentLock = new Object();
    /**
     * Set on the first attach; from then on neither onAttach overload repeats the component
     * lookup.
     */
    public boolean injectedOnAttach = false;
    /**
     * Built once by ensureContext from the base context at that moment, then reused by getContext.
     */
    public android.content.ContextWrapper contextWrapper;
    /**
     * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled, which getContext
     * uses to decide whether to return null.
     */
    public boolean injected = false;

    // Lazily creates the component manager under a lock (double-checked).
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null only when there is no base context and the flag is false. Otherwise the
        // wrapper is built or reused, so with the flag true an existing wrapper is still returned
        // after the base context is gone.
        if (super.getContext() == null && !injected) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory gets the superclass factory as its fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach; the wrapper is built here if getContext has not already built
        // it.
        ensureContext();
        if (!injectedOnAttach) {
            injectedOnAttach = true;
            Object q1 = generatedComponent();
            // The component is only null-checked. This cast throws ClassCastException unless the
            // fragment is a PurchaseScreen.
            PurchaseScreen purchaseScreen = (PurchaseScreen) this;
            q1.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each inflater is cloned onto a Hilt context wrapper around its own context, so views
        // inflated for this fragment get the wrapped context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    /**
     * Builds the wrapper and sets injected once only. Later calls keep the first wrapper even if
     * the base context has changed since.
     */
    public final void ensureContext() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper contextWrapper = this.contextWrapper;
        // Rejects attaching to a different activity: an existing wrapper must resolve to the same
        // activity, or checkState throws with this message.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        ensureContext();
        if (!injectedOnAttach) {
            injectedOnAttach = true;
            Object q1 = generatedComponent();
            PurchaseScreen purchaseScreen = (PurchaseScreen) this;
            q1.getClass();
        }
    }
}
