/*
 * A one-method callback; dispatch accepts any object, not only a PlayerEvent.
 */
package app.player;

/** Hands player events to their listeners. */
public interface EventDispatcher {
    void dispatch(Object event);
}
