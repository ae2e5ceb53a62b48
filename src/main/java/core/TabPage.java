/*
 * Contract for a main-screen section. It adds reload, chat info, shown and scroll-to-top calls to
 * the navigation callbacks. By default a start action reloads, while item selection and finish do
 * nothing.
 */
package core;

import app.callbacks.CallbackHub;
import app.di.NavigationCallbacks;

import cloudchat.CloudChatUserInfo;

/**
 * A section of the main screen that shows one user: it reloads on demand and opens the chat
 * through the info it is given.
 */
public interface TabPage extends NavigationCallbacks {
    void reload();

    void setCloudChatUserInfo(CloudChatUserInfo cloudChatUserInfo);

    void onShown();

    void scrollToTop();

    /** The main screen asks for fresh data: the page loads again. */
    @Override
    default void onStartAction() {
        reload();
    }

    @Override
    default void onItemSelected(CallbackHub callbackHub) {
    }

    @Override
    default void onFinish() {
    }
}
