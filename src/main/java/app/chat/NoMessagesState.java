package app.chat;

/**
 * A ChatState with no fields; INSTANCE is its single shared value.
 */
public final class NoMessagesState implements ChatState {

    public static final NoMessagesState INSTANCE = new NoMessagesState();
}
