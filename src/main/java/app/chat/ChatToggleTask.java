/*
 * A Runnable that applies a favourite change to the ChatsFragment reached through
 * holder.secondary. Mode 0 sets the conversation to holder.enabled and shows the favourite-error
 * toast. Mode 1 unmarks it and any other mode marks it; both then send a SaveStateRequest of type
 * 12 through the listener registry together with the fragment's chatListener.
 */
package app.chat;

import android.widget.Toast;

import app.ads.MultiInterfaceDelegate;
import app.chat.model.Conversation;
import app.chat.model.SaveStateRequest;
import app.core.TaskHolder;
import app.di.ListenerRegistry;
import com.dalralin.android.R;

public final class ChatToggleTask implements Runnable {

    public final int mode;
    public final TaskHolder holder;
    public final Conversation conversation;

    public ChatToggleTask(TaskHolder taskHolder, Conversation conversation, int mode) {
        this.mode = mode;
        this.holder = taskHolder;
        this.conversation = conversation;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                TaskHolder taskHolder = this.holder;
                // holder.secondary must be a MultiInterfaceDelegate whose delegate is a
                // ChatsFragment, as the fragment installs on its adapter; anything else throws
                // ClassCastException.
                MultiInterfaceDelegate multiInterfaceDelegate = (MultiInterfaceDelegate) taskHolder.secondary;
                ((ChatsFragment) multiInterfaceDelegate.delegate).setChatSelected(this.conversation, taskHolder.enabled);
                Toast.makeText(((ChatsFragment) multiInterfaceDelegate.delegate).activity, R.string.error_setFavorite_msg, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                ChatsFragment chatsFragment = (ChatsFragment) ((MultiInterfaceDelegate) this.holder.secondary).delegate;
                Conversation conversation = this.conversation;
                chatsFragment.setChatSelected(conversation, false);
                // Type 12 is one of the two types the fragment's chatListener subscribes to in
                // onStart.
                ListenerRegistry.getInstance().notifyListeners(new SaveStateRequest(12, conversation), chatsFragment.chatListener);
                break;
            default:
                ChatsFragment fragment = (ChatsFragment) ((MultiInterfaceDelegate) this.holder.secondary).delegate;
                fragment.setChatSelected(this.conversation, true);
                ListenerRegistry.getInstance().notifyListeners(new SaveStateRequest(12, this.conversation), fragment.chatListener);
                break;
        }
    }
}
