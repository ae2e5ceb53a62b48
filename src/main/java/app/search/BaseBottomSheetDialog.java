/*
 * A bottom sheet that owns a Hilt component. generatedComponent lazily creates a
 * FragmentComponentManager for this fragment and returns its component, and the default view model
 * factory comes from DefaultViewModelFactories, wrapping the superclass factory as its fallback.
 */
package app.search;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of the search filter sheet: a bottom sheet whose view models the app's component builds,
 * as it builds the screens' own (InjectableFragment).
 */
public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
    public FragmentComponentManager componentManager;

    @Override
    public final Object generatedComponent() {
        // Created on the first call and then reused, so every caller gets the same manager's
        // component.
        if (this.componentManager == null) {
            this.componentManager = new FragmentComponentManager(this);
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
