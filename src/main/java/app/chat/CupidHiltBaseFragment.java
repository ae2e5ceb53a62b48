/*
 * Hilt-style base fragment for ChatFragment. It lazily creates a FragmentComponentManager, wraps
 * the fragment's context and layout inflater through that manager, and sends default ViewModel
 * creation through Hilt's fragment factory. Both attach callbacks build the context wrapper first,
 * then run a one-time injection step that casts this to ChatFragment, so only that subclass can
 * use it. getContext returns the wrapper, or null when no base context exists and contextReady is
 * false.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import android.content.ContextWrapper;

import app.di.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class CupidHiltBaseFragment extends BaseFragment implements GeneratedComponentManager<Object> {

    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public boolean contextReady;
    public final Object lock;
    public boolean injected;

    public CupidHiltBaseFragment() {
        this.lock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // The manager is created under double-checked locking. The field is volatile so other
        // threads see a fully built manager, and the lock makes sure only one is created.
        if(this.componentManager == null) {
            synchronized(this.lock) {
                if(this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null like a plain detached fragment unless contextReady is set, in which case
        // the wrapper is returned even without a base context.
        if(super.getContext() == null && !this.contextReady) {
            return null;
        }
        this.initContextWrapper();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContextWrapper() {
        // The wrapper is built once and kept, which is why onAttach(Activity) checks that a later
        // attach uses the same activity.
        if(this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
            // contextReady becomes true only when Hilt's getContext fix is disabled.
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContextWrapper();
        // Inject only on the first attach
        if(!this.injected) {
            this.injected = true;
            Object appComponent = this.generatedComponent();
            // Any subclass other than ChatFragment makes this cast throw ClassCastException.
            // getClass throws if the component is null.
            ChatFragment screen = (ChatFragment)this;
            appComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a component-aware wrapper, so views it inflates resolve
        // through the same manager.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        boolean sameActivity = true;
        super.onAttach(activity);
        ContextWrapper currentContext = this.componentContext;
        // The first attach passes because componentContext is still null. A later attach to a
        // different activity makes checkState throw.
        if(currentContext != null && FragmentComponentManager.findActivity(currentContext) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        // Inject only on the first attach
        if(!this.injected) {
            this.injected = true;
            Object appComponent = this.generatedComponent();
            ChatFragment screen = (ChatFragment)this;
            appComponent.getClass();
        }
    }
}
