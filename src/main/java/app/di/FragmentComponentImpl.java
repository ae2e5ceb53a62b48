/*
 * Builds a per-fragment component that holds only its activity's entry point. The Builder is
 * created with that entry point and ignores the fragment it is given, and build wraps the entry
 * point in a new component whose factory lookup is forwarded to it. No fragment-specific state
 * exists, so every component from one activity answers with the same factory.
 */
package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Fragment-level component of the Hilt fragments, built on top of their activity's component
 * (SingletonComponentImpl). A fragment's view model factory is its activity's.
 */
public final class FragmentComponentImpl implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
    public final DefaultViewModelFactories.ActivityEntryPoint activityComponent;

    public FragmentComponentImpl(DefaultViewModelFactories.ActivityEntryPoint activityComponent) {
        this.activityComponent = activityComponent;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityComponent.getHiltInternalFactoryFactory();
    }

    /** What FragmentComponentManager asks the activity component for, once per fragment. */
    public static final class Builder implements FragmentComponentBuilder {
        public final DefaultViewModelFactories.ActivityEntryPoint activityComponent;

        public Builder(DefaultViewModelFactories.ActivityEntryPoint activityComponent) {
            this.activityComponent = activityComponent;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            return this;
        }

        @Override
        public FragmentComponent build() {
            return new FragmentComponentImpl(activityComponent);
        }
    }
}
