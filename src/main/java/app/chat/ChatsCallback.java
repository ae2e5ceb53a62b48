/*
 * Declares two hooks, onError and onLoaded, each taking no arguments and returning nothing.
 */
package app.chat;

public interface ChatsCallback {
    void onError();

    void onLoaded();
}
