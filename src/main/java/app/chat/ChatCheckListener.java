/*
 * Handles the favourites switch of a ChatsFragment in mode 0: it sets the filter icon to match the
 * switch, then re-filters the sorted conversations through showFiltered. Any other mode ignores
 * the change.
 */
package app.chat;

import android.widget.CompoundButton;

import java.util.ArrayList;

import app.analytics.AnalyticsManager;
import com.dalralin.android.R;

public final class ChatCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    public ChatCheckListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                ChatsFragment chatsFragment = (ChatsFragment) obj;
                // isPressed is true only for a touch on the switch itself, so setChecked calls
                // from the icon click, which tracks its own click, are not counted twice.
                if (compoundButton.isPressed()) {
                    AnalyticsManager.getInstance().trackClick();
                }
                if (chatsFragment.filterSwitch.isChecked()) {
                    chatsFragment.iconView.setImageResource(R.drawable.ic_star_action_24dp);
                } else {
                    chatsFragment.iconView.setImageResource(R.drawable.ic_star_default_24dp);
                }
                // The list is rebuilt from ChatManager each time, so turning the filter off brings
                // back every conversation and not just the ones filtered earlier.
                ArrayList conversations = ChatManager.getInstance().getSortedConversations();
                boolean checked = chatsFragment.filterSwitch.isChecked();
                chatsFragment.showFiltered(chatsFragment.chatAdapter, conversations, checked);
                break;
        }
    }
}
