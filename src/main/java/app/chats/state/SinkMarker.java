/*
 * Marker interface with no members, implemented by the sink types.
 */
package app.chats.state;

public interface SinkMarker {
}
