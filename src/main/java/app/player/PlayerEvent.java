package app.player;

/** An event of the player, handed to an EventDispatcher. */
public interface PlayerEvent {
}
