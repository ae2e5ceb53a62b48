/*
 * Forwards ProfileListener events to the UI thread for one fragment, and the type field fixes
 * which kind of fragment that is. For type 0, each event is posted through the fragment's activity
 * as a ProfileCallbackTask, ProfileLoadedTask or ProgressTask, and only while the fragment is
 * added, so events that arrive after it detaches are dropped. For other types the events become
 * BonusCallbackTask runs. The exceptions are onUploadProgress, which these types ignore, and
 * onProfileLoaded, which updates the bonus view directly. Each event passes its own task type
 * number, and the receiving task uses that number to choose its work, so the numbers here must
 * match those tasks.
 */
package app.photos;

import actions.UiAction;

import com.dalralin.android.bonus.BonusCallbackTask;
import com.dalralin.android.bonus.BonusFragment;
import com.dalralin.android.profile.ProfileDetails;
import com.dalralin.android.profile.ProfileListener;

import core.CoreFragment;

import updates.ProgressTask;

// Type 0 serves a CupidFragment, any other type a BonusFragment
public final class ProfileCallbacks implements ProfileListener {
    public final int type;
    public final CoreFragment fragment;

    public ProfileCallbacks(CoreFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    private final void ignoreProgress(int progress, boolean visible) {}

    @Override
    public final void onPhotoAdded() {
        switch (type) {
            case 0:
                {
                    CupidFragment fragment = (CupidFragment) this.fragment;
                    if (fragment.isAdded()) {
                        // Task type 3 makes the task reload the photo list and redraw.
                        fragment.activity.runOnUiThread(new ProfileCallbackTask(this, 3));
                    }
                    return;
                }
            default:
                ((BonusFragment) this.fragment).activity.runOnUiThread(new BonusCallbackTask(this, 2));
                return;
        }
    }

    @Override
    public final void onLoadFailed() {
        switch (type) {
            case 0:
                {
                    CupidFragment fragment = (CupidFragment) this.fragment;
                    if (fragment.isAdded()) {
                        // Type 0 moves the fragment to state 14, the same end state as a network
                        // error.
                        fragment.activity.runOnUiThread(new ProfileCallbackTask(this, 0));
                    }
                    return;
                }
            default:
                ((BonusFragment) this.fragment).activity.runOnUiThread(new BonusCallbackTask(this, 0));
                return;
        }
    }

    @Override
    public final void onPhotosChanged() {
        switch (type) {
            case 0:
                {
                    CupidFragment fragment = (CupidFragment) this.fragment;
                    if (fragment.isAdded()) {
                        // Type 4 falls into the task's default branch, which redraws and opens the
                        // pager at the main photo.
                        fragment.activity.runOnUiThread(new ProfileCallbackTask(this, 4));
                    }
                    return;
                }
            default:
                ((BonusFragment) this.fragment).activity.runOnUiThread(new BonusCallbackTask(this, 3));
                return;
        }
    }

    @Override
    public final void onPhotoRemoved() {
        switch (type) {
            case 0:
                {
                    CupidFragment fragment = (CupidFragment) this.fragment;
                    if (fragment.isAdded()) {
                        // Type 2 reloads the photo list and redraws, as an added photo does.
                        fragment.activity.runOnUiThread(new ProfileCallbackTask(this, 2));
                    }
                    return;
                }
            default:
                ((BonusFragment) this.fragment).activity.runOnUiThread(new BonusCallbackTask(this, 4));
                return;
        }
    }

    @Override
    public final void onProfileLoaded(ProfileDetails details) {
        switch (type) {
            case 0:
                {
                    CupidFragment fragment = (CupidFragment) this.fragment;
                    if (fragment.isAdded()) {
                        // The details travel inside the task, so the fragment receives the exact
                        // object delivered here.
                        fragment.activity.runOnUiThread(new ProfileLoadedTask(0, this, details));
                    }
                    return;
                }
            default:
                {
                    BonusFragment bonus = (BonusFragment) this.fragment;
                    // The listener may be called from a background thread, so the profile is stored
                    // and shown on the UI thread, as the other callbacks do.
                    bonus.activity.runOnUiThread(() -> {
                        bonus.profile = details;
                        bonus.bonusView.showProfile(details);
                        bonus.bonusView.showPhotos(bonus.profile);
                        bonus.bonusView.showBonuses(bonus.profile);
                        // Reads bonus.profile, assigned just above, so the completeness check uses
                        // the new details.
                        if (bonus.profile.isComplete()) {
                            // This code already runs on the UI thread, where
                            // Activity.runOnUiThread runs the action at once instead of queueing
                            // it.
                            bonus.activity.runOnUiThread(new UiAction(16));
                        }
                    });
                    return;
                }
        }
    }

    @Override
    public final void onUploadProgress(int progress, boolean visible) {
        switch (type) {
            case 0:
                {
                    CupidFragment fragment = (CupidFragment) this.fragment;
                    // Progress is forwarded only when visible is true, so hidden updates are
                    // dropped; bonus fragments never get progress.
                    if (fragment.isAdded() && visible) {
                        fragment.activity.runOnUiThread(new ProgressTask(this, progress, 5));
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onNetworkError() {
        switch (type) {
            case 0:
                {
                    CupidFragment fragment = (CupidFragment) this.fragment;
                    if (fragment.isAdded()) {
                        // Type 1 ends in the same state 14 as a failed load.
                        fragment.activity.runOnUiThread(new ProfileCallbackTask(this, 1));
                    }
                    return;
                }
            default:
                ((BonusFragment) this.fragment).activity.runOnUiThread(new BonusCallbackTask(this, 1));
                return;
        }
    }
}
