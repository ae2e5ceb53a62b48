/*
 * Gives the fragment a Hilt component. Its context and layout inflater are wrapped by
 * FragmentComponentManager, the component manager is built on first request, and the attach
 * callbacks run the injection step once. getContext hands out the wrapper made by initContext, and
 * onAttach(Activity) checks that an existing wrapper belongs to the same activity. Subclasses must
 * be ProfilePhotosFragment, since both attach paths cast to it.
 */
package app.photos;

import app.di.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Wraps this fragment's context in a component context wrapper and builds the component manager
 * lazily. Injection runs at most once per instance.
 */
public abstract class HiltBaseFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    public boolean injected = false;
    /**
     * volatile, so a thread that reads it as non-null outside the lock also sees the fully built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set on the first attach and never cleared, so the injection step runs once per instance even
     * when both onAttach overloads run.
     */
    public boolean hiltInjected = false;

    /**
     * The wrapper is created only once. injected records whether the get-context fix is disabled for
     * the base context at that time.
     */
    public final void initContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // With no base context (before attach or after detach) this returns null unless injected
        // is true, in which case the wrapper built earlier is returned.
        if (super.getContext() == null && !injected) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The fragment factory from DefaultViewModelFactories wraps the default factory from the
        // superclass.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the unlocked read skips the lock once the manager is set, and
        // the second check inside the lock stops two threads from each building one.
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
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        if (hiltInjected) {
            return;
        }
        hiltInjected = true;
        Object injector = generatedComponent();
        // The cast throws ClassCastException for any subclass other than ProfilePhotosFragment.
        ProfilePhotosFragment fragment = (ProfilePhotosFragment) this;
        injector.getClass();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone uses a component wrapper around the inflater's context, so views inflated for
        // this fragment get the component context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // A wrapper already made for a different activity fails this check with
        // IllegalStateException, so the instance cannot be reattached to another activity.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        if (hiltInjected) {
            return;
        }
        hiltInjected = true;
        Object injector = generatedComponent();
        ProfilePhotosFragment fragment = (ProfilePhotosFragment) this;
        injector.getClass();
    }
}
