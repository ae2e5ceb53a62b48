/*
 * Handles taps on one search result card, one instance per button, with kind choosing the action:
 * 0 likes, 1 opens the profile, and any other value opens messaging. Every action first reports
 * user activity to AnalyticsManager and logs a named event. The profile and message actions then
 * pass model.toState() to the callbackHub of the SearchResultsFragment that item targets.
 */
package app.search;

import android.view.View;

import app.analytics.AnalyticsManager;
import app.callbacks.CallbackHub;
import com.dalralin.android.R;
import app.chat.model.ProfileItem;
import app.util2.RequestSender;
import app.core.TaskHolder;
import app.timeline.ResultHolder;
import app.ads2.Analytics;

public final class ResultClickListener implements View.OnClickListener {
    public final int kind;
    public final ResultViewHolder holder;
    public final ResultHolder item;
    public final ProfileItem model;

    public ResultClickListener(ResultViewHolder holder, ResultHolder item, ProfileItem model, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.item = item;
        this.model = model;
    }

    @Override
    public final void onClick(View it) {
        ProfileItem model = this.model;
        ResultHolder item = this.item;
        ResultViewHolder holder = this.holder;
        int kind = this.kind;
        ResultViewHolder resultViewHolder = holder;
        switch (kind) {
            case 0:
                AnalyticsManager.getInstance().onUserAction();
                resultViewHolder.getAdapterPosition();
                Analytics.logEvent(null, "search_like_clicked");
                TaskHolder taskHolder = new TaskHolder(item, model);
                // The like flag and icon are flipped right after the request is sent, without
                // waiting for its outcome; a liked model becomes unliked and shows btn_liked_off.
                RequestSender.sendLikeRequest(model, taskHolder);
                boolean liked = model.liked;
                model.liked = !liked;
                int resourceId = model.liked ? R.drawable.btn_liked_on : R.drawable.btn_liked_off;
                resultViewHolder.likeButton.setImageResource(resourceId);
                return;
            case 1:
                AnalyticsManager.getInstance().onUserAction();
                resultViewHolder.getAdapterPosition();
                Analytics.logEvent(null, "search_profile_clicked");
                // item.getTarget() must be a SearchResultsFragment or the cast fails. A null
                // callbackHub leaves only the analytics call.
                CallbackHub listener = ((SearchResultsFragment) item.getTarget()).callbackHub;
                if (listener != null) {
                    listener.onProfileClicked(model.toState());
                    return;
                }
                return;
            default:
                AnalyticsManager.getInstance().onUserAction();
                resultViewHolder.getAdapterPosition();
                Analytics.logEvent(null, "search_message_clicked");
                CallbackHub messageListener = ((SearchResultsFragment) item.getTarget()).callbackHub;
                if (messageListener != null) {
                    messageListener.onMessageClicked(model.toState());
                    return;
                }
                return;
        }
    }
}
