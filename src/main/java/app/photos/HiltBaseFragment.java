package app.photos;

import app.checks.PreferencesProvider;
import app.component.ComponentProvider;
import app.di.BaseFragment;
import app.injection.ComponentContextWrapper;
import app.injection.ComponentManager;
import app.util.ApiClient;
import app.viewmodel.ViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Wraps this fragment's context in a ComponentContextWrapper and builds the ComponentManager
 * lazily. Injection runs at most once per instance.
 */
public abstract class HiltBaseFragment extends BaseFragment implements ComponentProvider {
    public ComponentContextWrapper componentContext;
    public boolean injected = false;
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean hiltInjected = false;

    /**
     * The wrapper is created only once. injected records the result of ApiClient.checkContext on
     * the base context at that time.
     */
    public final void initContext() {
        if (componentContext == null) {
            componentContext = new ComponentContextWrapper(super.getContext(), this);
            injected = ApiClient.checkContext(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach there is no base context, so this returns null unless injected is already
        // set.
        if (super.getContext() == null && !injected) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. componentManager is volatile, so other threads never see a
        // partly built manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        // Both onAttach overloads can run for one attach, and this flag keeps injection to a
        // single pass.
        if (hiltInjected) {
            return;
        }
        hiltInjected = true;
        ChipDimens injector = (ChipDimens) generatedComponent();
        HeaderEntry fragment = (HeaderEntry) this;
        injector.getClass();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated by this fragment get a context wrapping its component.
        return onGetLayoutInflater.cloneInContext(new ComponentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContext = this.componentContext;
        // A fragment attached again to a different activity fails here instead of keeping a
        // wrapper around the old one.
        PreferencesProvider.checkState(componentContext == null || ComponentManager.baseContextOf(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        if (hiltInjected) {
            return;
        }
        hiltInjected = true;
        ChipDimens injector = (ChipDimens) generatedComponent();
        HeaderEntry fragment = (HeaderEntry) this;
        injector.getClass();
    }
}
