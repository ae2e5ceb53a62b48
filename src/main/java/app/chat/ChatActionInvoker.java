/*
 * A Kotlin no-argument callback that sends one of two events to the ChatsFragment view model,
 * chosen by mode, and then returns Unit.
 */
package app.chat;

import app.chats.state.DefaultSink;
import app.chats.state.NullSink;

public final class ChatActionInvoker implements kotlin.jvm.functions.Function0 {

    public final int mode;
    public final ChatsFragment fragment;

    public ChatActionInvoker(ChatsFragment chatsFragment, int i) {
        this.mode = i;
        this.fragment = chatsFragment;
    }

    @Override
    public final Object invoke() {
        // Mode 0 sends a DefaultSink and any other mode sends a NullSink. The fragment wires 0 to
        // the close action and 1 to get-coins.
        switch (this.mode) {
            case 0:
                this.fragment.viewModel.onEvent(new DefaultSink());
                return kotlin.Unit.INSTANCE;
            default:
                this.fragment.viewModel.onEvent(new NullSink());
                return kotlin.Unit.INSTANCE;
        }
    }
}
