/*
 * Serves as both the swipe-to-refresh listener and an action callback for the chat screen.
 */
package app.chat;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsManager;
import app.feedback.ActionCallback;

/**
 * Handles the chat list refresh and back action of {@link ChatFragment}
 */
public final class RefreshCallbacks implements SwipeRefreshLayout.OnRefreshListener, ActionCallback {

    public final ChatFragment screen;

    public RefreshCallbacks(final ChatFragment screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onRefresh() {
        final ChatFragment screen = this.screen;
        AnalyticsManager.getInstance().trackClick();
        // Only the reload request is made here; nothing waits for it or touches the list.
        ChatManager.getInstance().loadMessages(screen.userId);
    }

    @Override
    public void onAction() {
        final ChatFragment screen = this.screen;
        screen.screenActivity.onBackPressed();
    }
}
