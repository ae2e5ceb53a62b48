/*
 * Single callback the profile code calls; implementers decide how the chat opens.
 */
package cloudchat;

/**
 * Opens the chat with the user a profile screen shows.
 */
public interface CloudChatUserInfo {
    void showChat();
}
