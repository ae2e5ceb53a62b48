/*
 * Runs a delayed step for the chat screen: mode 1 scrolls the list to its last row, and any other
 * mode takes focus off the message input and hides the keyboard.
 */
package app.chat;

import app.theme3.ThemeUtils;

public final class DeferredAction implements Runnable {

    public final int mode;
    public final ChatFragment fragment;

    public DeferredAction(final ChatFragment fragment, final int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1: {
                this.fragment.recyclerView.scrollToPosition(this.fragment.adapter.items.size() - 1);
                break;
            }
            default: {
                this.fragment.messageInput.clearFocus();
                ThemeUtils.hideKeyboard(this.fragment.screenActivity);
                break;
            }
        }
    }
}
