/*
 * A base dialog fragment that connects ConfirmedEmailDialogFragment to Hilt. generatedComponent
 * creates a single FragmentComponentManager on demand, using double-checked locking on
 * componentLock. The volatile field makes the finished manager visible to other threads. Both
 * onAttach overloads build the wrapped context through initContext first, then run the injection
 * step once. getContext and onGetLayoutInflater hand out the Hilt context wrapper, and the default
 * view model factory is passed through Hilt's fragment factory.
 */
package app.confirmedemail;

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

import dialogs.ComposeDialogFragment;

public abstract class HiltFragmentBase extends ComposeDialogFragment implements GeneratedComponentManager<Object>
{
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock;
    public boolean contextInjected;
    public android.content.ContextWrapper injectedContext;
    public boolean injected;

    public HiltFragmentBase()
    {
        this.contextInjected = false;
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent()
    {
        if (this.componentManager == null)
        {
            synchronized (this.componentLock)
            {
                if (this.componentManager == null)
                {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final Context getContext()
    {
        // While detached, this returns null, unless the get-context fix was found disabled at
        // attach. In that case the wrapper made then is still returned.
        if (super.getContext() == null && !this.contextInjected)
        {
            return null;
        }
        initContext();
        return this.injectedContext;
    }

    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext()
    {
        // The wrapper is built only on the first call and kept afterwards. This is why
        // onAttach(Activity) checks that a later attach targets the same activity.
        if (this.injectedContext == null)
        {
            this.injectedContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void onAttach(Context context)
    {
        super.onAttach(context);
        initContext();
        if (!this.injected)
        {
            this.injected = true;
            // getClass only forces the component to be created; its value is discarded. The
            // injected flag keeps this to one run per instance.
            generatedComponent().getClass();
            // The cast throws ClassCastException if any subclass other than
            // ConfirmedEmailDialogFragment extends this base.
            ConfirmedEmailDialogFragment fragment = (ConfirmedEmailDialogFragment) this;
        }
    }

    public final LayoutInflater onGetLayoutInflater(Bundle bundle)
    {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflaters cloned here carry the component-aware wrapper, so views the fragment inflates
        // see that context.
        return layoutInflaterOnGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        android.content.ContextWrapper contextWrapper = this.injectedContext;
        // The kept wrapper still points at the first activity, so a second attach to a different
        // activity fails this state check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        if (!this.injected)
        {
            this.injected = true;
            generatedComponent().getClass();
            ConfirmedEmailDialogFragment fragment = (ConfirmedEmailDialogFragment) this;
        }
    }
}
