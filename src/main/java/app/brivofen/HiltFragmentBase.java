package app.brivofen;

import a.a_2;

import fragments.BaseFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Fragment base that lazily builds its component holder and context wrapper and injects once on
 * first attach.
 */
public abstract class HiltFragmentBase extends BaseFragment implements T7.c_2 {

    public R7.l_2 componentManager;
    public volatile R7.h_2 generatedComponentHolder;
    public final Object componentLock;
    public boolean injectedFlag;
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

        // injectedFlag makes injection run once even though both onAttach overloads perform it.
        if (!this.injectedFlag) {

            this.injectedFlag = true;
            final BrivoFenFragmentInjector injector = (BrivoFenFragmentInjector) this.e();
            final BrivoFenFragment fragment = (BrivoFenFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final Object e() {

        // Double-checked locking on componentLock; the volatile holder makes the unlocked first
        // read see a fully built object.
        if (this.generatedComponentHolder == null) {

            final Object componentLock = this.componentLock;

            synchronized (componentLock) {

                if (this.generatedComponentHolder == null) {

                    this.generatedComponentHolder = new R7.h_2(this);
                }
            }
        }

        return generatedComponentHolder.e();
    }

    @Override
    public final Context getContext() {

        // Returns null before attach, unless injection was already enabled, instead of building a
        // wrapper around a null context.
        if (super.getContext() == null && !this.injectionEnabled) {

            return null;
        }

        this.ensureComponentManager();

        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        return Q7.d_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentManager() {

        // Built once; injectionEnabled is taken from the base context at that moment.
        if (this.componentManager == null) {

            final Context context = super.getContext();
            this.componentManager = new R7.l_2(context, this);
            this.injectionEnabled = a_2.F(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

        final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // The inflater is cloned with the wrapped context, so inflated views use it.
        return inflater.cloneInContext(new R7.l_2(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {

        super.onAttach(activity);

        final R7.l_2 componentManager = this.componentManager;

        // Reattaching to a different activity fails this check.
        H8.a_2.d(componentManager == null || R7.h_2.b(componentManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        this.ensureComponentManager();

        if (!this.injectedFlag) {

            this.injectedFlag = true;
            final BrivoFenFragmentInjector injector = (BrivoFenFragmentInjector) this.e();
            final BrivoFenFragment fragment = (BrivoFenFragment) this;
            injector.getClass();
        }
    }
}
