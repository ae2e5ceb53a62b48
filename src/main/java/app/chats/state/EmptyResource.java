/*
 * ResourceValue that carries no data; one shared INSTANCE is provided.
 */
package app.chats.state;

public final class EmptyResource implements ResourceValue {
    public static final EmptyResource INSTANCE = new EmptyResource();
}
