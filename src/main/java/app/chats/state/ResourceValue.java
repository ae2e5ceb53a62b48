package app.chats.state;

/** A text resource of the chats screen: none, or a string resource id. */
public interface ResourceValue {
}
