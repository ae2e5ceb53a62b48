/*
 * Keeps the looking-for id set in step with the checkboxes of a multi-choice dialog.
 */
package com.dalralin.android.profile;

import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final ProfileEditFragment fragment;

    public MultiChoiceListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean checked) {
        ProfileEditFragment f = fragment;
        // which is a row position, mapped to an id by index order of lookingForNames, so the rows
        // must be listed in that order.
        int id = f.profile.lookingForNames.keyAt(which);
        if (checked) {
            f.profile.lookingFor.add(id);
        } else {
            f.profile.lookingFor.remove(id);
        }
    }
}
