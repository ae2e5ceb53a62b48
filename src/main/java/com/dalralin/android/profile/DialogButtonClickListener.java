/*
 * Handles the edit-dialog buttons of the profile editor, chosen by kind: kind 0 confirms an edit
 * of field index and kind 1 opens the edit dialog for that field; both log the click first.
 */
package com.dalralin.android.profile;

import android.view.View;
import android.widget.Toast;

import app.analytics.AnalyticsManager;
import com.dalralin.android.R;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final int index;
    public final int kind;

    public DialogButtonClickListener(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        int i = index;
        Object obj = target;
        switch (kind) {
            case 0: {
                ProfileEditFragment f = (ProfileEditFragment) obj;
                AnalyticsManager.getInstance().logClick();
                // Field 0 refuses text that is empty after trimming with a short toast and leaves
                // the dialog open; null pending text is let through.
                if (i == 0
                        && f.pendingText != null
                        && f.pendingText.trim().equals("")) {
                    Toast.makeText(f.activity, R.string.profile_err_saving, 0).show();
                } else {
                    // Only this branch dismisses, so a refused entry keeps the dialog and its text
                    // for correction; any kind other than 0 or 1 does nothing.
                    f.onFieldEdited(i);
                    f.dialog.dismiss();
                }
                break;
            }
            case 1: {
                ProfileEditFragment f = (ProfileEditFragment) obj;
                AnalyticsManager.getInstance().logClick();
                f.showEditDialog(i);
                break;
            }
            // Any other kind stands in DialogButtonClickListenerLibraryParts.
        }
    }
}
