package app.chat;

/** A state of the chat screen that its view model passes on (loading, no messages). */
public interface ChatState {
}
