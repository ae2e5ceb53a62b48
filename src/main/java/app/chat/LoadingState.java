package app.chat;

/**
 * A ChatState with no fields; INSTANCE is its single shared value.
 */
public final class LoadingState implements ChatState {

    public static final LoadingState INSTANCE = new LoadingState();
}
