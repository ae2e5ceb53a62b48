package app.search;

import android.widget.Toast;

import app.chat.model.ProfileItem;
import app.chat.model.SaveStateRequest;
import app.core.TaskHolder;
import app.di.ListenerRegistry;
import app.timeline.ResultHolder;
import com.dalralin.android.R;

/**
 * Applies a result of a profile action back to the search screen on the UI thread.
 */
public final class ResultActionRunnable implements Runnable {
    public final int action;
    public final TaskHolder source;
    public final ProfileItem profile;

    public ResultActionRunnable(TaskHolder taskHolder, ProfileItem profileItem, int i) {
        this.action = i;
        this.source = taskHolder;
        this.profile = profileItem;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Action 0 marks the profile checked and broadcasts a save request type 11.
            case 0:
                TaskHolder taskHolder = this.source;
                ResultHolder resultHolder = (ResultHolder) taskHolder.secondary;
                SearchResultsFragment searchResultsFragment = (SearchResultsFragment) resultHolder.getTarget();
                ProfileItem profileItem = this.profile;
                searchResultsFragment.setItemChecked(profileItem, true);
                ListenerRegistry.getInstance().notifyListeners(new SaveStateRequest(11, profileItem), ((SearchResultsFragment) resultHolder.getTarget()).updateListener);
                break;
            // Action 1 restores the holder's enabled state and shows a toast, without
            // broadcasting.
            case 1:
                TaskHolder taskHolder2 = this.source;
                ResultHolder resultHolder2 = (ResultHolder) taskHolder2.secondary;
                SearchResultsFragment searchResultsFragment2 = (SearchResultsFragment) resultHolder2.getTarget();
                boolean z = taskHolder2.enabled;
                searchResultsFragment2.setItemChecked(this.profile, z);
                Toast.makeText(((SearchResultsFragment) resultHolder2.getTarget()).activity, R.string.error_setLike_msg, 0).show();
                break;
            // Any other action unchecks the profile and broadcasts the same save request.
            default:
                TaskHolder taskHolder3 = this.source;
                ResultHolder resultHolder3 = (ResultHolder) taskHolder3.secondary;
                SearchResultsFragment searchResultsFragment3 = (SearchResultsFragment) resultHolder3.getTarget();
                ProfileItem profileItem2 = this.profile;
                searchResultsFragment3.setItemChecked(profileItem2, false);
                ListenerRegistry.getInstance().notifyListeners(new SaveStateRequest(11, profileItem2), ((SearchResultsFragment) resultHolder3.getTarget()).updateListener);
                break;
        }
    }
}
