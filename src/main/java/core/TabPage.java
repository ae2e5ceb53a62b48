package core;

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
}
