/*
 * A focus listener that, by its mode, passes a view's focus changes to a dropdown icon delegate or
 * to a clear icon delegate.
 */
package app.chat;

import android.view.View;

import app.textfield.ClearIconDelegate;
import app.textfield.DropdownIconDelegate;

public final class FocusHandlerLibraryParts implements View.OnFocusChangeListener {

    public final int mode;
    public final Object target;

    public FocusHandlerLibraryParts(final Object target, final int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onFocusChange(final View view, final boolean b) {
        switch (this.mode) {
            // Every mode but 1 lands here, so target must be a DropdownIconDelegate.
            default: {
                final DropdownIconDelegate delegate = (DropdownIconDelegate)this.target;
                delegate.focused = b;
                delegate.refresh();
                // Losing focus also unchecks the icon and clears popupDirty; gaining focus leaves
                // both as they were.
                if (!b) {
                    delegate.setIconChecked(false);
                    delegate.popupDirty = false;
                    break;
                }
                break;
            }
            // Mode 1 ignores the focus flag and recomputes the icon's visibility from
            // shouldShowIcon.
            case 1: {
                final ClearIconDelegate delegate = (ClearIconDelegate)this.target;
                delegate.setIconVisible(delegate.shouldShowIcon());
                break;
            }
        }
    }
}
