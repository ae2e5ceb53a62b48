package app.notice;

import app.di.BaseFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class HiltFragment extends BaseFragment implements T7.c_2 {
    public R7.l_2 contextWrapper;
    public final Object lock = new Object();
    public boolean injected = false;
    public boolean injectionDone = false;
    public volatile R7.h_2 componentManager;

    /**
     * Double-checked creation through the volatile field and the lock yields one R7.h_2 per
     * fragment, even with concurrent callers.
     */
    @Override
    public final Object e() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new R7.h_2(this);
                }
            }
        }
        return componentManager.e();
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
        return Q7.d_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Built once; injected is computed from the base context at that moment and never refreshed.
     */
    public final void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = new R7.l_2(super.getContext(), this);
            injected = a.a_2.F(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        // Both onAttach overloads share this flag, so injection runs at most once per instance.
        if (!injectionDone) {
            injectionDone = true;
            NoticeListFragmentInjector injector = (NoticeListFragmentInjector) e();
            NoticeListFragment noticeListFragment = (NoticeListFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call wraps a clone in a new R7.l_2 and leaves the parent inflater unchanged.
        return onGetLayoutInflater.cloneInContext(new R7.l_2(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        R7.l_2 wrapper = contextWrapper;
        // Passes when no wrapper exists yet or the wrapper was built for this same activity.
        H8.a_2.d(wrapper == null || R7.h_2.b(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!injectionDone) {
            injectionDone = true;
            NoticeListFragmentInjector injector = (NoticeListFragmentInjector) e();
            NoticeListFragment noticeListFragment = (NoticeListFragment) this;
            injector.getClass();
        }
    }
}
