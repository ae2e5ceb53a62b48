/*
 * Serves a ChatsFragment as both its pull-to-refresh listener and the observer of view-model
 * events. A refresh clears the avatar strip, hides the placeholder, disables the filter switch and
 * asks ChatManager to reload. An IntResource event opens the email screen with its resource id,
 * and an EmptyResource opens the purchase screen.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsManager;
import app.chats.state.EmptyResource;
import app.chats.state.IntResource;
import app.chats.state.ResourceValue;
import androidx.lifecycle.Observer;
import com.dalralin.android.feature.presentation.email.EmailActivity;
import com.dalralin.android.purchase.PurchaseActivity;
import com.safedk.android.utils.Logger;

public final class ChatsEventHandler implements Observer, SwipeRefreshLayout.OnRefreshListener {

    public final ChatsFragment fragment;

    public ChatsEventHandler(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        ChatsFragment chatsFragment = this.fragment;
        AnalyticsManager.getInstance().trackClick();
        PhotoAdapter photoAdapter = chatsFragment.photoAdapter;
        // A new empty map replaces the avatars before notifyDataSetChanged, so the strip stays
        // empty until it is filled again.
        photoAdapter.items = new ArrayMap(0);
        photoAdapter.notifyDataSetChanged();
        chatsFragment.placeholderPanel.setVisibility(View.GONE);
        chatsFragment.filterSwitch.setEnabled(false);
        // loading suppresses per-message updates in ChatListUpdateTask until the full list arrives.
        chatsFragment.loading = true;
        ChatManager.getInstance().refresh();
    }

    @Override
    public void onChanged(Object obj) {
        ResourceValue resourceEvent = (ResourceValue) obj;
        Fragment chatsFragment = this.fragment;
        // Other ResourceValue kinds are ignored, and a value that is not a ResourceValue throws
        // ClassCastException on the cast above.
        if (resourceEvent instanceof IntResource) {
                int resId = ((IntResource) resourceEvent).resId;
                startActivityLogged(chatsFragment, EmailActivity.createIntent(chatsFragment.requireContext(), resId));
        } else if (resourceEvent instanceof EmptyResource) {
                startActivityLogged(chatsFragment,
                        new Intent(chatsFragment.requireActivity(), PurchaseActivity.class));
        }
    }

    /**
     * Logs a fixed line, then starts the activity from the fragment; a null intent is skipped
     * after the log.
     */
    public static void startActivityLogged(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
