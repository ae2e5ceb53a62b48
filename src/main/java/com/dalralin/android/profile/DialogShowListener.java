/*
 * Once the dialog is shown, replaces the positive button's click handler with a
 * DialogButtonClickListener of kind 0, so the button no longer dismisses the dialog by itself.
 */
package com.dalralin.android.profile;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final ProfileEditFragment fragment;
    public final int buttonIndex;

    public DialogShowListener(ProfileEditFragment fragment, int buttonIndex) {
        this.fragment = fragment;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        ProfileEditFragment f = fragment;
        // -1 is DialogInterface.BUTTON_POSITIVE; getButton returns the button only after show,
        // hence the wiring here.
        f.dialog.getButton(-1).setOnClickListener(
                new DialogButtonClickListener(f, this.buttonIndex, 0));
    }
}
