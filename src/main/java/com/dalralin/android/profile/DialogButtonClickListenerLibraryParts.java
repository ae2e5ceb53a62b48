/*
 * Click listener that applies the option at index of the ChoiceList held in target through
 * ChoicePicker.applyChoice, then dismisses the picker's dialog.
 */
package com.dalralin.android.profile;

import android.view.View;

import choices.ChoiceList;
import choices.ChoicePicker;

/**
 * The kind of DialogButtonClickListener that no app code builds (applying the choice at index in
 * a ChoiceList, whose types exist in no jar and no file of the tree); it stays out of the build.
 *
 * kind 0 confirms a field edit, 1 opens an edit dialog, and any other value applies the choice at
 * index in a ChoiceList.
 */
public final class DialogButtonClickListenerLibraryParts implements View.OnClickListener {
    public final Object target;
    public final int index;
    public final int kind;

    public DialogButtonClickListenerLibraryParts(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // The switch on kind has only a default branch, so every kind takes the same path, and
        // target must be a ChoiceList or the cast throws.
        int i = index;
        Object obj = target;
        switch (kind) {
            default: {
                ChoiceList field = (ChoiceList) obj;
                int selected = field.selectedIndex;
                ChoicePicker fm = field.picker;
                // Picking the option that is already selected only closes the dialog, with no
                // change applied.
                if (i != selected) {
                    // index must lie within field.options, otherwise the array access throws
                    // before the dialog is dismissed.
                    ChoicePicker.applyChoice(fm, field.options[i]);
                }
                // The dialog is dismissed on both paths, after any change has been applied.
                fm.dialog.dismiss();
                break;
            }
        }
    }
}
