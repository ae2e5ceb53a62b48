/*
 * Empty SinkMarker implementation with no state; each instance is interchangeable.
 */
package app.chats.state;

public final class DefaultSink implements SinkMarker {
}
