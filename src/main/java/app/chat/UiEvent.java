package app.chat;

/**
 * Empty interface with no members; it only supplies a shared type.
 */
public interface UiEvent {
}
