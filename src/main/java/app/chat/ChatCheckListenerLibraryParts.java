/*
 * Passes a compound button's checked change on according to mode. In mode 0, it makes a new
 * ChatCheckListener around the target, also in mode 0, and hands it the event. In any other mode,
 * it casts the target to Chip and calls the listener held in its field i, or does nothing when
 * that field is null.
 */
package app.chat;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * Mode 0 handles the favourites switch of a ChatsFragment; other modes forward to the listener
 * stored in a Chip, if any.
 */
public final class ChatCheckListenerLibraryParts implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    public ChatCheckListenerLibraryParts(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                new ChatCheckListener(obj, 0).onCheckedChanged(compoundButton, z);
                break;
            default:
                // A target that is not a Chip throws ClassCastException here on its first change.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) obj).i;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                    break;
                } else {
                    return;
                }
        }
    }
}
