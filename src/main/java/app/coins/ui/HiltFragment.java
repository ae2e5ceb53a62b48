package app.coins.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.ComposeFragment;

/**
 * Fragment base that builds its component lazily and wraps its Context in R7.l_2.
 */
public abstract class HiltFragment extends ComposeFragment implements T7.c_2 {
    public volatile R7.h_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injectedOnAttach = false;
    public R7.l_2 contextWrapper;
    public boolean injected = false;

    // Lazily creates the component manager under a lock (double-checked).
    @Override
    public final Object e() {
        // Double-checked creation; componentManager is volatile so other threads see a fully built
        // instance.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new R7.h_2(this);
                }
            }
        }
        return componentManager.e();
    }

    @Override
    public final Context getContext() {
        // Returns null before attach unless injection already happened, matching the plain
        // fragment when detached.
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

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        // Injection runs only on the first attach, even if onAttach is called again.
        if (!injectedOnAttach) {
            injectedOnAttach = true;
            ConfirmedEmailEvent q1 = (ConfirmedEmailEvent) e();
            PurchaseScreen purchaseScreen = (PurchaseScreen) this;
            q1.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflaters are cloned with the wrapped context so inflated views see it too.
        return layoutInflater.cloneInContext(new R7.l_2(layoutInflater, this));
    }

    public final void ensureContext() {
        // Built once; later calls keep the first wrapper and injected flag.
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = new R7.l_2(context, this);
            injected = a.a_2.F(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        R7.l_2 contextWrapper = this.contextWrapper;
        // Reattaching to a different activity fails; a retained fragment would hit this check.
        H8.a_2.d(
                contextWrapper == null || R7.h_2.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        ensureContext();
        if (!injectedOnAttach) {
            injectedOnAttach = true;
            ConfirmedEmailEvent q1 = (ConfirmedEmailEvent) e();
            PurchaseScreen purchaseScreen = (PurchaseScreen) this;
            q1.getClass();
        }
    }
}
