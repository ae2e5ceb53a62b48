/*
 * Handles taps on avatar-style chat rows, choosing a branch from the action code fixed at
 * construction. Each branch first records an interaction in analytics. Code 0 reports an avatar
 * tap to the adapter's listener. Any other code hides the row's action button and reports an
 * action tap.
 */
package app.chat;

import android.view.View;

import app.analytics.AnalyticsManager;

import app.callbacks.CallbackHub;

public final class AvatarClickListener implements View.OnClickListener {
    public final int action;
    public final AvatarItemViewHolder holder;
    public final PendingMessage item;

    public AvatarClickListener(AvatarItemViewHolder holder, PendingMessage item, int action) {
        this.action = action;
        this.holder = holder;
        this.item = item;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        PendingMessage item = this.item;
        AvatarItemViewHolder holder = this.holder;
        switch(this.action) {
            case 0: {
                AnalyticsManager.getInstance().trackInteraction();
                CallbackHub callbacks = holder.adapter.listener;
                // A null listener means the tap is only tracked.
                if(callbacks != null) {
                    callbacks.onAvatarClicked(item);
                }
                return;
            }
            default: {
                AnalyticsManager.getInstance().trackInteraction();
                // With status -1, bindActionButton hides the action container, because only 21
                // shows it.
                item.status = -1;
                holder.bindActionButton(item);
                holder.adapter.listener.onActionClicked(item);
                return;
            }
        }
    }
}
