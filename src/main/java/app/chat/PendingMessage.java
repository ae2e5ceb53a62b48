/*
 * Wraps a ChatMessage for display, with a kind code. Kind 3 is built from a timestamp and a label
 * and gets a fresh message with status 14. Kind 10 is incoming and kind 20 is outgoing. A failed
 * outgoing message gets status 4 here, and its message status is set to 11.
 */
package app.chat;

import app.chat.model.ChatMessage;

public final class PendingMessage {

    /**
     * Stays -1 unless the message is outgoing and failed.
     */
    public int status = -1;
    public final int kind;
    public String label;
    public final ChatMessage details;
    public PendingMessage(long timestamp, String label) {
        this.kind = 3;
        this.label = label;
        ChatMessage message = new ChatMessage();
        message.status = 14;
        this.details = message;
        this.details.date = timestamp;
    }

    public PendingMessage(ChatMessage details) {

        if (!details.isOutgoing) {
            this.kind = 10;

        } else {
            this.kind = 20;
            if (details.isFailed) {
                this.status = 4;
                ChatMessage message = details;
                if (message != null) {
                    message.status = 11;
                }
            }
        }
        this.details = details;
    }
}
