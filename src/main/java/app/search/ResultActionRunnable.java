/*
 * Applies the result of an action on a profile to the search fragment, which it reaches through
 * the task holder's secondary ResultHolder. The action code picks the case. Action 0 checks the
 * item and broadcasts a SaveStateRequest(11, profile). Action 1 restores the holder's enabled
 * state and shows the set-like error toast. Every other value unchecks the item and broadcasts the
 * same request.
 */
package app.search;

import android.widget.Toast;

import app.chat.model.ProfileItem;
import app.chat.model.SaveStateRequest;
import app.core.TaskHolder;
import app.di.ListenerRegistry;
import app.timeline.ResultHolder;
import com.dalralin.android.R;

public final class ResultActionRunnable implements Runnable {
    public final int action;
    public final TaskHolder source;
    public final ProfileItem profile;

    public ResultActionRunnable(TaskHolder taskHolder, ProfileItem profileItem, int action) {
        this.action = action;
        this.source = taskHolder;
        this.profile = profileItem;
    }

    @Override
    public final void run() {
        // Only 0 and 1 have their own branch; any other code falls through to default.
        switch (this.action) {
            case 0:
                SearchResultsFragment likedFragment = (SearchResultsFragment) ((ResultHolder) this.source.secondary).getTarget();
                likedFragment.setItemChecked(this.profile, true);
                ListenerRegistry.getInstance().notifyListeners(new SaveStateRequest(11, this.profile), likedFragment.updateListener);
                break;
            case 1:
                SearchResultsFragment failedFragment = (SearchResultsFragment) ((ResultHolder) this.source.secondary).getTarget();
                // The item's checked state goes back to the source's enabled flag instead of a
                // fixed value.
                failedFragment.setItemChecked(this.profile, this.source.enabled);
                Toast.makeText(failedFragment.activity, R.string.error_setLike_msg, Toast.LENGTH_SHORT).show();
                break;
            default:
                SearchResultsFragment unlikedFragment = (SearchResultsFragment) ((ResultHolder) this.source.secondary).getTarget();
                unlikedFragment.setItemChecked(this.profile, false);
                ListenerRegistry.getInstance().notifyListeners(new SaveStateRequest(11, this.profile), unlikedFragment.updateListener);
                break;
        }
    }
}
