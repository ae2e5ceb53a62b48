/*
 * Its run method applies one favorite update to the ChatFragment held by a ValueHolder, chosen by
 * kind.
 */
package app.chat;

import android.widget.Toast;

import app.chat.model.ConversationState;
import app.chat.model.SaveStateRequest;
import app.chat.ui.ValueHolder;
import app.di.ListenerRegistry;

/**
 * Runs one of three favorite updates on the ChatFragment held by the ValueHolder. The kind picks
 * which one.
 */
public final class StateUpdateTask implements Runnable {

    public final int kind;

    public final ValueHolder target;
    public StateUpdateTask(ValueHolder target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Kind 0 sends a SaveStateRequest and then sets favorite to true. Kind 1 copies the
        // holder's flag and shows a toast only when the value actually changes. Any other kind
        // sends the request and then clears favorite.
        switch (this.kind) {
            case 0:
                ValueHolder valueHolder = this.target;
                ChatFragment chatScreen = (ChatFragment) valueHolder.target;
                // The request is built from chatInfo before favorite is changed, and it is sent
                // even when chatInfo is null.
                ListenerRegistry.getInstance().notifyListeners(new SaveStateRequest(12, chatScreen.chatInfo), null);
                ConversationState conversationState = chatScreen.chatInfo;
                if (conversationState != null && !conversationState.favorite) {
                    conversationState.favorite = true;
                }
                return;
            case 1:
                ValueHolder valueHolder2 = this.target;
                ChatFragment chatScreen2 = (ChatFragment) valueHolder2.target;
                ConversationState conversationState2 = chatScreen2.chatInfo;
                if (conversationState2 != null && conversationState2.favorite != valueHolder2.flag) {
                    boolean newValue = valueHolder2.flag;
                    conversationState2.favorite = newValue;
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(chatScreen2.context, 2132017416, 0).show();
                    return;
                }
                return;
            default:
                ValueHolder valueHolder3 = this.target;
                ChatFragment chatScreen3 = (ChatFragment) valueHolder3.target;
                ListenerRegistry.getInstance().notifyListeners(new SaveStateRequest(12, chatScreen3.chatInfo), null);
                ConversationState conversationState3 = chatScreen3.chatInfo;
                if (conversationState3 != null && conversationState3.favorite) {
                    conversationState3.favorite = false;
                    return;
                }
                return;
        }
    }
}
