/*
 * Routes clicks from several chat controls through one listener class, and the mode picks the
 * action. Mode 0 opens purchase, 1 copies the tapped text view's text into the input, 2 refreshes,
 * 3 sends the typed message, 4 dispatches NoMessagesState, 5 goes back, and any other mode opens
 * the interlocutor's profile. Purchase and profile do nothing when the fragment has no listener.
 */
package app.chat;

import android.view.View;
import android.widget.TextView;

import app.analytics.AnalyticsManager;
import app.callbacks.CallbackHub;
import app.chat.model.ChatMessage;

import com.dalralin.android.CuApplication;

public final class ClickHandler implements View.OnClickListener {

    public final int mode;
    public final ChatFragment fragment;

    public ClickHandler(final ChatFragment fragment, final int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final ChatFragment screen = this.fragment;
        switch (this.mode) {
            default: {
                AnalyticsManager.getInstance().trackClick();
                final CallbackHub chatUi = screen.listener;
                if (chatUi != null) {
                    // The user's photos page opens over the chat: the chat's next onResume asks for the review.
                    screen.setPendingPhotoReturn(true);
                    chatUi.onProfileClicked(screen.chatInfo);
                }
                break;
            }
            case 5: {
                screen.screenActivity.onBackPressed();
                break;
            }
            case 4: {
                screen.viewModel.dispatch(NoMessagesState.INSTANCE);
                break;
            }
            case 3: {
                AnalyticsManager.getInstance().trackClick();
                // The input is trimmed before sending. In test mode a leading digit 1 to 4 is
                // swapped for the matching test command, so "2 hi" becomes "testcommand.photo hi".
                // The swaps don't chain, because each result starts with a letter.
                String s = screen.messageInput.getText().toString().trim();
                if (CuApplication.testMode) {
                    if (s.startsWith("1")) {
                        s = s.replaceFirst("1", "testcommand.message");
                    }
                    if (s.startsWith("2")) {
                        s = s.replaceFirst("2", "testcommand.photo");
                    }
                    if (s.startsWith("3")) {
                        s = s.replaceFirst("3", "testcommand.like");
                    }
                    if (s.startsWith("4")) {
                        s = s.replaceFirst("4", "testcommand.visit");
                    }
                }
                final ChatMessage chatMessage2;
                // The shared counter is incremented on each send, so each new message gets a fresh
                // first value. The message is shown in the list before it is handed to
                // ChatManager.
                final ChatMessage chatMessage = chatMessage2 = new ChatMessage(ChatManager.getInstance().latestTime.incrementAndGet(), screen.chatInfo.id, s, 12);
                screen.adapter.insertMessage(chatMessage2);
                screen.messageInput.setText((CharSequence) null);
                // The scroll to the last row is posted on the fragment's handler 300 ms after the
                // insertion has been notified.
                screen.handler.postDelayed(new DeferredAction(screen, 1), 300L);
                ChatManager.getInstance().sendMessage(chatMessage);
                screen.updateEmptyState();
                break;
            }
            case 2: {
                AnalyticsManager.getInstance().trackClick();
                screen.onRefresh();
                break;
            }
            case 1: {
                AnalyticsManager.getInstance().trackClick();
                screen.messageInput.setText(((TextView) view).getText());
                break;
            }
            case 0: {
                AnalyticsManager.getInstance().trackClick();
                final CallbackHub chatUi = screen.listener;
                if (chatUi != null) {
                    chatUi.onPurchaseClicked();
                }
                break;
            }
        }
    }
}
