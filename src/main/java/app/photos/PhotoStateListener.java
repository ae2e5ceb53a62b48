/*
 * Relays ProfileEventListener callbacks to one of two screens, chosen by kind. Kind 1 sends each
 * event to BonusFragment as a BonusTask code; any other kind calls AdLoaderState directly. Every
 * UI step goes through post, which runs it on the activity's UI thread. Data from onDataLoaded is
 * stored on the screen at once, on the calling thread, and the UI task posted afterwards reads it.
 */
package app.photos;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.chat.model.ChatItem;

import com.dalralin.android.bonus.BonusFragment;
import com.dalralin.android.bonus.BonusTask;
import com.dalralin.android.profile.ProfileData;
import com.dalralin.android.profile.ProfileEventListener;

/**
 * Hears the profile loader for a screen that waits on the user's profile: kind 0 is the profile
 * card (AdLoaderState), kind 1 the bonus list (BonusFragment). Each event is handed to the screen on
 * the UI thread, and only while the screen is attached.
 */
public final class PhotoStateListener implements ProfileEventListener {
    public final Object owner;
    public final int kind;

    public PhotoStateListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * When the fragment has no activity or is not added, the task is dropped rather than queued,
     * so events that arrive while it is detached are lost.
     */
    private void post(Runnable task) {
        Activity activity = ((Fragment) owner).getActivity();
        if (activity != null && ((Fragment) owner).isAdded()) {
            activity.runOnUiThread(task);
        }
    }

    /** Bonus list: the task kind that BonusTask runs for it. */
    private void postBonus(int taskKind) {
        post(new BonusTask(this, taskKind));
    }

    /**
     * Neither screen reacts to the start of a load.
     */
    @Override
    public void onLoadingStarted() {
    }

    @Override
    public void onLoadingFinished() {
        // Every kind other than 1 is handled as the profile card.
        if (kind == 1) {
            // A load that ended without a profile leaves the bonus list in its retry state.
            if (((BonusFragment) owner).profile == null) postBonus(0);
        } else {
            post(() -> AdLoaderState.tryLoadComplete((AdLoaderState) owner));
        }
    }

    @Override
    public void onSaved() {
        if (kind == 1) postBonus(4);
        // Profile card: the photo list is in, so the avatar is loaded next.
        else post(((AdLoaderState) owner)::loadPhoto);
    }

    @Override
    public void onDataChanged() {
        if (kind == 1) postBonus(2);
        else post(((AdLoaderState) owner)::bindProfileInfo);
    }

    @Override
    public void onDataLoaded(ProfileData pdata) {
        if (kind == 1) {
            ((BonusFragment) owner).profile = pdata;
            postBonus(3);
        } else {
            AdLoaderState state = (AdLoaderState) owner;
            state.profileData = pdata;
            post(() -> {
                state.bindProfileInfo();
                AdLoaderState.tryLoadComplete(state);
            });
        }
    }

    @Override
    public void onValueChanged(int id, boolean value) {
        // The bonus list ignores id and value and only redraws; the card reacts only to id 0.
        // Example: value true with a first photo present gives that photo's bitmap, while value
        // false or no photo gives null.
        if (kind == 1) postBonus(4);
        else if (id == 0) {
            // Profile card: the avatar's bitmap is in; a failed load shows the placeholder.
            AdLoaderState state = (AdLoaderState) owner;
            post(() -> {
                ChatItem photo = state.profileData == null ? null : state.profileData.getPhoto(0);
                AdLoaderState.setPhoto(state, value && photo != null ? photo.bitmap : null);
            });
        }
    }

    @Override
    public void onRefresh() {
        // Only the bonus list reacts; the card ignores this event.
        if (kind == 1) postBonus(4);
    }
}
