/*
 * Dispatches clicks on the chats screen to a ChatsFragment by mode: 0 posts IgnoreSink to the view
 * model, 1 flips the favourites switch, 2 asks the callback hub for more profiles, and any other
 * mode reloads. Modes other than 0 record a click first.
 */
package app.chat;

import android.view.View;

import app.analytics.AnalyticsManager;
import app.chats.state.IgnoreSink;

public final class ChatClickListener implements View.OnClickListener {

    public final int mode;
    public final ChatsFragment fragment;

    public ChatClickListener(ChatsFragment chatsFragment, int i) {
        this.mode = i;
        this.fragment = chatsFragment;
    }

    @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
        ChatsFragment chatsFragment = this.fragment;
        switch (this.mode) {
            case 0:
                chatsFragment.viewModel.onEvent(IgnoreSink.INSTANCE);
                break;
            case 1: {
                AnalyticsManager.getInstance().trackClick();
                // Flipping the switch fires ChatCheckListener, which updates the icon and the
                // list.
                chatsFragment.filterSwitch.setChecked(!chatsFragment.filterSwitch.isChecked());
                break;
            }
            case 2: {
                AnalyticsManager.getInstance().trackClick();
                chatsFragment.callback.onMoreProfilesClicked();
                break;
            }
            // The fragment uses mode 3 for the search-people button, and reload does nothing
            // unless the overlay is showing.
            default: {
                AnalyticsManager.getInstance().trackClick();
                chatsFragment.reload();
                break;
            }
        }
    }
}
