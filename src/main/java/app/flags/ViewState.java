/*
 * Acts as Hilt's builder for a view model component. Callers set the saved-state handle and the
 * lifecycle through setters that return this, so the calls chain. build then wraps the two parent
 * components and the stored handle in a ScopedComponent.
 */
package app.flags;

import androidx.lifecycle.SavedStateHandle;

import app.di.ActivityRetainedComponentImpl;
import app.di.AppComponent;
import app.di.ScopedComponent;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * A value, a flag and a second value chosen by kind. Kind 17 builds the view model component of
 * an activity: value is the application component, extra the activity-retained one.
 */
public final class ViewState implements ViewModelComponentBuilder {
    public final Object value;
    public final boolean flag;
    public final Object extra;
    public final int kind;
    public SavedStateHandle savedStateHandle;
    public ViewModelLifecycle viewModelLifecycle;

    public ViewState(Object value, boolean flag, Object extra, int kind) {
        this.value = value;
        this.flag = flag;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        // build reads this field, so the handle must be set before build or null is passed on.
        this.savedStateHandle = handle;
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        this.viewModelLifecycle = lifecycle;
        return this;
    }

    @Override
    public ViewModelComponent build() {
        // value and extra are cast here whatever kind holds, so objects of other types throw
        // ClassCastException.
        return new ScopedComponent((AppComponent) value, (ActivityRetainedComponentImpl) extra, savedStateHandle);
    }
}
