/*
 * A text watcher that keeps a send button's enabled state in step with the field; only
 * afterTextChanged acts, and the other two callbacks are empty.
 */
package events;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables the send button only while the text holds more than white space.
 */
public final class SendButtonWatcher implements TextWatcher {
    public final View sendButton;

    public SendButtonWatcher(View sendButton) {
        this.sendButton = sendButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // trim drops every character at or below space, so "  " disables the button and " a "
        // enables it.
        sendButton.setEnabled(s.toString().trim().length() > 0);
    }
}
