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

public abstract class HiltFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public final Object lock = new Object();
    public boolean injected = false;
    public boolean injectionDone = false;
    public volatile FragmentComponentManager componentManager;

    /**
     * Double-checked creation through the volatile field and the lock yields one FragmentComponentManager per
     * fragment, even with concurrent callers.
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

    /**
     * Null before attach unless injected is set; otherwise always the wrapper, never the raw
     * context.
     */
    @Override
    public final Context getContext() {
        if (super.getContext() == null && !injected) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Built once; injected is computed from the base context at that moment and never refreshed.
     */
    public final void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        // Both onAttach overloads share this flag, so injection runs at most once per instance.
        if (!injectionDone) {
            injectionDone = true;
            Object injector = generatedComponent();
            NoticeListFragment noticeListFragment = (NoticeListFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call wraps a clone in a new component context wrapper and leaves the parent inflater unchanged.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Passes when no wrapper exists yet or the wrapper was built for this same activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!injectionDone) {
            injectionDone = true;
            Object injector = generatedComponent();
            NoticeListFragment noticeListFragment = (NoticeListFragment) this;
            injector.getClass();
        }
    }

    /** A tab of the notice pager was shown: it counts as the fragment becoming visible. */
    public void onTabShown() {
        onVisible();
    }

    /** A tab of the notice pager was hidden; a list has nothing to do by default. */
    public void onTabHidden() {
    }

    /** The section came back on screen; a list has nothing to do by default. */
    public void onTabVisible() {
    }

    /** The section was chosen again: the content goes back to its start. */
    public void onScrollToTopRequested() {
        scrollToTop();
    }
}
