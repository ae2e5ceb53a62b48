package app.confirmedemail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import api.ApiClient;

import checks.Checks;

import components.ComponentProvider;

import dialogs.ComposeDialogFragment;

import managers.ComponentContextWrapper;
import managers.FragmentComponentHolder;

import viewmodels.DefaultFactories;

/**
 * Base dialog fragment that builds its component lazily and wraps its context so injection works.
 */
public abstract class HiltFragmentBase extends ComposeDialogFragment implements ComponentProvider
{
    public volatile FragmentComponentHolder componentManager;
    public final Object componentLock;
    public boolean contextInjected;
    public ComponentContextWrapper injectedContext;
    public boolean injected;

    public HiltFragmentBase()
    {
        this.contextInjected = false;
        this.componentLock = new Object();
        this.injected = false;
    }

    /**
     * Double-checked locking; the volatile field makes the holder visible to other threads once it
     * is built, and only one holder is created.
     */
    public final Object component()
    {
        if (this.componentManager == null)
        {
            synchronized (this.componentLock)
            {
                if (this.componentManager == null)
                {
                    this.componentManager = new FragmentComponentHolder(this);
                }
            }
        }
        return this.componentManager.component();
    }

    /**
     * Returns null only when not attached and no injected context was recorded; otherwise it
     * returns the wrapper, creating it if needed.
     */
    public final Context getContext()
    {
        if (super.getContext() == null && !this.contextInjected)
        {
            return null;
        }
        initContext();
        return this.injectedContext;
    }

    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        return DefaultFactories.wrap(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The wrapper is created once and reused for every later attach.
     */
    public final void initContext()
    {
        if (this.injectedContext == null)
        {
            this.injectedContext = new ComponentContextWrapper(super.getContext(), this);
            this.contextInjected = ApiClient.isContextInjected(super.getContext());
        }
    }

    public final void onAttach(Context context)
    {
        super.onAttach(context);
        initContext();
        // Injection runs only once, even though onAttach can be called more than once.
        if (!this.injected)
        {
            this.injected = true;
            ((ConfirmedEmailMarker) component()).getClass();
            ConfirmedEmailDialogFragment fragment = (ConfirmedEmailDialogFragment) this;
        }
    }

    public final LayoutInflater onGetLayoutInflater(Bundle bundle)
    {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned with a component-aware context, so views it inflates can reach
        // the component.
        return layoutInflaterOnGetLayoutInflater.cloneInContext(new ComponentContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        ComponentContextWrapper contextWrapper = this.injectedContext;
        // Fails if the fragment is attached to a different activity, because the cached context
        // would point at the old one.
        Checks.checkState(contextWrapper == null || FragmentComponentHolder.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        if (!this.injected)
        {
            this.injected = true;
            ((ConfirmedEmailMarker) component()).getClass();
            ConfirmedEmailDialogFragment fragment = (ConfirmedEmailDialogFragment) this;
        }
    }
}
