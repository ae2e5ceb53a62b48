/*
 * Mutable payload whose changeType tells ChatAdapter which part of a row to rebind.
 */
package app.chat;

public final class UpdatePayload {
    public int changeType;

    public UpdatePayload() {
    }
}
