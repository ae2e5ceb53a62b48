package com.dalralin.android.profile;

import android.view.View;
import android.widget.Toast;

import app.analytics.AnalyticsManager;
import choices.ChoiceList;
import choices.ChoicePicker;

/**
 * kind 0 confirms a field edit, 1 opens an edit dialog, and any other value applies the choice at
 * index in a ChoiceList.
 */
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
                // Field 0 refuses text that is all whitespace and keeps the dialog open with a
                // toast; null text is let through.
                if (i == 0
                        && f.editedText != null
                        && f.editedText.trim().equals("")) {
                    Toast.makeText(f.activity, 2132017889, 0).show();
                } else {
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
            default: {
                ChoiceList field = (ChoiceList) obj;
                int selected = field.selectedIndex;
                ChoicePicker fm = field.picker;
                // Picking the option that is already selected only closes the dialog, with no
                // change applied.
                if (i != selected) {
                    ChoicePicker.applyChoice(fm, field.options[i]);
                }
                fm.dialog.dismiss();
                break;
            }
        }
    }
}
