/*
 * SinkMarker with no state, offered as one shared INSTANCE.
 */
package app.chats.state;

public final class IgnoreSink implements SinkMarker {
    public static final IgnoreSink INSTANCE = new IgnoreSink();
}
