/*
 * TextWatcher that tracks whether the trimmed text is non-blank, and touches its controls only
 * when that state flips. Mode 0 drives a ChatFragment: text appearing enables the send button, and
 * text clearing disables it and shows the attach button. Mode 1 sets one ImageView's enabled state
 * to match. The before and on-change callbacks do nothing.
 */
package app.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

public final class TextEnabledWatcher implements TextWatcher {

    public final int mode;

    public final Object target;

    /**
     * Holds the state applied last; each edit compares against it, so repeated edits with the same
     * result skip view calls.
     */
    public boolean enabled;
    /**
     * Mode 0 drives the send and attach buttons of a ChatFragment. The enabled value passed in must
     * match the send button's current state, or the first edit may skip a needed toggle.
     */
    public TextEnabledWatcher(ChatFragment target, boolean enabled) {
        this.mode = 0;
        this.target = target;
        this.enabled = enabled;
    }

    /**
     * Starts as false, so the first non-blank edit enables the view.
     */
    public TextEnabledWatcher(ImageView target) {
        this.mode = 1;
        this.target = target;
        this.enabled = false;
    }
    private void notifyTextEnd(int start, int before, int count, CharSequence s) {
    }

    private void notifyTextStart(int start, int before, int count, CharSequence s) {
    }

    private void notifyTextUpdate(int start, int before, int count, CharSequence s) {
    }

    private void notifyTextChange(int start, int before, int count, CharSequence s) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (this.mode) {
            case 0:
                boolean hasText;
                // Trimming makes text that is only whitespace count as empty; for example "  "
                // gives false.
                if (s.toString().trim().length() > 0) {
                    hasText = true;
                } else {
                    hasText = false;
                }
                boolean wasEnabled = this.enabled;
                if (hasText != wasEnabled) {
                    this.enabled = !wasEnabled;
                    ChatFragment chatScreen = (ChatFragment) this.target;
                    // The enabling path leaves the attach button's visibility as it is; only the
                    // disabling path sets it to VISIBLE.
                    if (!wasEnabled) {
                        chatScreen.sendButton.setEnabled(true);
                        return;
                    } else {
                        chatScreen.sendButton.setEnabled(false);
                        chatScreen.attachButton.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    return;
                }
            default:
                boolean hasContent;
                if (s.toString().trim().length() > 0) {
                    hasContent = true;
                } else {
                    hasContent = false;
                }
                boolean wasActive = this.enabled;
                if (hasContent != wasActive) {
                    boolean nowEnabled = !wasActive;
                    this.enabled = nowEnabled;
                    ((ImageView) this.target).setEnabled(nowEnabled);
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No mode does any work here.
        switch (this.mode) {
            default:
                return;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.mode) {
            default:
                return;
        }
    }
}
