/*
 * Hilt fragment base: it gives the fragment a context wrapped by FragmentComponentManager and
 * injects once on first attach. The component holder is created lazily with double-checked locking
 * on componentLock. Both onAttach overloads build the context wrapper and then inject, and
 * injectedFlag keeps injection to a single run. getContext, the layout inflater and the default
 * ViewModel factory all go through the Hilt wrappers, so views and view models created by the
 * fragment see the component.
 */
package app.brivofen;

import app.di.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class HiltFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {

    public ViewComponentManager.FragmentContextWrapper componentManager;
    /**
     * Volatile so that the unlocked first check in generatedComponent sees a fully built holder.
     */
    public volatile FragmentComponentManager generatedComponentHolder;
    public final Object componentLock;
    public boolean injectedFlag;
    /**
     * Set from FragmentGetContextFix when the wrapper is built. When it is false and the base
     * context is null, getContext returns null rather than the wrapper.
     */
    public boolean injectionEnabled;

    public HiltFragmentBase() {

        super();

        this.injectionEnabled = false;
        this.componentLock = new Object();
        this.injectedFlag = false;
    }

    @Override
    public final void onAttach(Context context) {

        super.onAttach(context);

        this.ensureComponentManager();

        if (!this.injectedFlag) {

            this.injectedFlag = true;
            // The component is created here on first attach; the cast requires the instance to be
            // a BrivoFenFragment.
            final Object injector = this.generatedComponent();
            final BrivoFenFragment fragment = (BrivoFenFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {

        if (this.generatedComponentHolder == null) {

            final Object componentLock = this.componentLock;

            synchronized (componentLock) {

                // The second check inside the lock stops two threads that both passed the outer
                // check from creating two holders.
                if (this.generatedComponentHolder == null) {

                    this.generatedComponentHolder = new FragmentComponentManager(this);
                }
            }
        }

        return generatedComponentHolder.generatedComponent();
    }

    @Override
    public final Context getContext() {

        if (super.getContext() == null && !this.injectionEnabled) {

            return null;
        }

        this.ensureComponentManager();

        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentManager() {

        if (this.componentManager == null) {

            final Context context = super.getContext();
            // The wrapper is built only once, from the context at first attach; later attaches
            // reuse it.
            this.componentManager = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
            this.injectionEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

        final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // The inflater is cloned with a wrapped context, so views inflated by this fragment can
        // reach the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {

        super.onAttach(activity);

        final ViewComponentManager.FragmentContextWrapper componentManager = this.componentManager;

        // A second attach must come from the same activity as the existing wrapper; otherwise
        // checkState throws with the given message.
        Preconditions.checkState(componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        this.ensureComponentManager();

        if (!this.injectedFlag) {

            this.injectedFlag = true;
            final Object injector = this.generatedComponent();
            final BrivoFenFragment fragment = (BrivoFenFragment) this;
            injector.getClass();
        }
    }
}
