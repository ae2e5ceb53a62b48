package app.notice;

import app.di.BaseFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class HiltBottomSheetFragment extends BaseFragment implements T7.c_2 {
    public R7.l_2 contextWrapper;
    public final Object lock = new Object();
    public boolean injected = false;
    public boolean injectionDone = false;
    public volatile R7.h_2 componentManager;

    /**
     * A volatile field plus a lock guarantee a single R7.h_2 per fragment, even when called from
     * several threads.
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
     * Null before attach unless injected is set; after that always the wrapper context.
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
     * The wrapper is created once, and injected reflects the base context only at that moment.
     */
    public final void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = new R7.l_2(super.getContext(), this);
            injected = a.a_2.F(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        // Shared with the Activity overload, so injection happens at most once per instance.
        if (!injectionDone) {
            injectionDone = true;
            NoticesFragmentInjector injector = (NoticesFragmentInjector) e();
            NoticesFragment noticesFragment = (NoticesFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone gets a fresh R7.l_2; the inflater from super is not modified.
        return onGetLayoutInflater.cloneInContext(new R7.l_2(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        R7.l_2 wrapper = contextWrapper;
        // Accepts a first attach, or a re-attach to the same activity the wrapper was built from.
        H8.a_2.d(wrapper == null || R7.h_2.b(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!injectionDone) {
            injectionDone = true;
            NoticesFragmentInjector injector = (NoticesFragmentInjector) e();
            NoticesFragment noticesFragment = (NoticesFragment) this;
            injector.getClass();
        }
    }
}
