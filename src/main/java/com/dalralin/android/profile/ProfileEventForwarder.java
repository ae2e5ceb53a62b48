/*
 * Routes each ProfileEventListener call according to kind. Kind 0 treats target as a
 * ProfileBinding and repeats the call on every listener in its priorityQueue; kind 1 treats it as
 * a ProfileEditFragment and any other kind as a ProfileFragment, and both post a coded runnable to
 * the activity's UI thread only while the fragment is added. Loaded data takes its own path for
 * kind 0: with no listeners it is parked on the binding, otherwise delivered once and cleared, and
 * a new profile triggers loading of its summary, photos and details.
 */
package com.dalralin.android.profile;

import profile.ProfileBinding;
import app.photos.UiCallbackTask;
import tasks.ValueChangedTask;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class ProfileEventForwarder implements ProfileEventListener {

    public final Object target;
    /**
     * Fixed at construction; it selects the type every method casts target to, so a wrong pairing
     * fails with ClassCastException.
     */
    public final int kind;

    public ProfileEventForwarder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onLoadingStarted() {
        switch (kind) {
            case 0: {
                ProfileBinding b = (ProfileBinding) target;
                // Cast to ConcurrentLinkedQueue, whose iterator lets listeners be added or removed
                // during the loop without a ConcurrentModificationException.
                if (((ConcurrentLinkedQueue) b.priorityQueue).size() != 0) {
                    for (ProfileEventListener l : (ConcurrentLinkedQueue<ProfileEventListener>) b.priorityQueue) l.onLoadingStarted();
                }
                break;
            }
            case 1: {
                ProfileEditFragment f = (ProfileEditFragment) target;
                // The editor ignores this event until it has a profile, as it also does for saved,
                // data-changed and value-changed events.
                if (!f.isAdded() || f.profile == null) break;
                // Runnable codes differ per screen: loading started is 3 here but 4 for
                // ProfileFragment, saved is 4 versus 2, data changed 2 versus 3; finished (0) and
                // refresh (1) match.
                f.activity.runOnUiThread(new ProfileRunnable(this, 3));
                break;
            }
            default: {
                ProfileFragment f = (ProfileFragment) target;
                // ProfileFragment checks only isAdded for every event.
                if (!f.isAdded()) break;
                f.activity.runOnUiThread(new ProfileLoadRunnable(this, 4));
                break;
            }
        }
    }

    @Override
    public final void onLoadingFinished() {
        switch (kind) {
            case 0: {
                ProfileBinding b = (ProfileBinding) target;
                if (((ConcurrentLinkedQueue) b.priorityQueue).size() != 0) {
                    for (ProfileEventListener l : (ConcurrentLinkedQueue<ProfileEventListener>) b.priorityQueue) l.onLoadingFinished();
                }
                break;
            }
            case 1: {
                ProfileEditFragment f = (ProfileEditFragment) target;
                // No profile check here, so loading finished reaches an added editor even before
                // it holds a profile.
                if (!f.isAdded()) break;
                f.activity.runOnUiThread(new ProfileRunnable(this, 0));
                break;
            }
            default: {
                ProfileFragment f = (ProfileFragment) target;
                if (!f.isAdded()) break;
                f.activity.runOnUiThread(new ProfileLoadRunnable(this, 0));
                break;
            }
        }
    }

    @Override
    public final void onSaved() {
        switch (kind) {
            case 0: {
                ProfileBinding b = (ProfileBinding) target;
                if (((ConcurrentLinkedQueue) b.priorityQueue).size() != 0) {
                    for (ProfileEventListener l : (ConcurrentLinkedQueue<ProfileEventListener>) b.priorityQueue) l.onSaved();
                }
                break;
            }
            case 1: {
                ProfileEditFragment f = (ProfileEditFragment) target;
                if (!f.isAdded() || f.profile == null) break;
                f.activity.runOnUiThread(new ProfileRunnable(this, 4));
                break;
            }
            default: {
                ProfileFragment f = (ProfileFragment) target;
                if (!f.isAdded()) break;
                f.activity.runOnUiThread(new ProfileLoadRunnable(this, 2));
                break;
            }
        }
    }

    @Override
    public final void onDataChanged() {
        switch (kind) {
            case 0: {
                ProfileBinding b = (ProfileBinding) target;
                if (((ConcurrentLinkedQueue) b.priorityQueue).size() != 0) {
                    for (ProfileEventListener l : (ConcurrentLinkedQueue<ProfileEventListener>) b.priorityQueue) l.onDataChanged();
                }
                break;
            }
            case 1: {
                ProfileEditFragment f = (ProfileEditFragment) target;
                if (!f.isAdded() || f.profile == null) break;
                f.activity.runOnUiThread(new ProfileRunnable(this, 2));
                break;
            }
            default: {
                ProfileFragment f = (ProfileFragment) target;
                if (!f.isAdded()) break;
                f.activity.runOnUiThread(new ProfileLoadRunnable(this, 3));
                break;
            }
        }
    }

    @Override
    public final void onDataLoaded(ProfileData pd) {
        switch (kind) {
            case 0: {
                ProfileBinding b = (ProfileBinding) target;
                // Compared before the slot below is touched, so fresh means pd differs from
                // whatever was parked.
                boolean fresh = pd != b.lastProfileData;
                if (((ConcurrentLinkedQueue) b.priorityQueue).size() == 0) {
                    // With no listeners pd is parked, replacing any earlier value, null included.
                    b.lastProfileData = pd;
                } else {
                    // A newer pd wins over an already parked profile; the value is delivered once to
                    // every listener and then cleared, so each parked value is delivered at most
                    // once.
                    if (pd != null) {
                        b.lastProfileData = pd;
                    }
                    // Listeners receive pd, or the earlier parked value when pd is null, which can
                    // itself be null.
                    for (ProfileEventListener l : (ConcurrentLinkedQueue<ProfileEventListener>) b.priorityQueue) {
                        l.onDataLoaded((ProfileData) b.lastProfileData);
                    }
                    // Cleared after delivery, so a following call with null pd and listeners
                    // present delivers null.
                    b.lastProfileData = null;
                }
                // A freshly loaded base profile (not the parked one that resume hands over) has its
                // parts (option lists, photos, looking-for) loaded next, as the editor's refresh does.
                if (fresh) {
                    // Example: profile P arriving with no listeners is parked and, differing from
                    // the old slot, has its parts loaded; the same P passed again once a listener
                    // is queued is delivered, clears the slot and loads nothing.
                    b.loadSummary(pd);
                    b.loadPhotos(pd);
                    b.loadDetails(pd);
                }
                break;
            }
            case 1: {
                ProfileEditFragment f = (ProfileEditFragment) target;
                // No profile check; UiCallbackTask carries pd with code 26, and 28 for
                // ProfileFragment.
                if (!f.isAdded()) break;
                f.activity.runOnUiThread(new UiCallbackTask(26, this, pd));
                break;
            }
            default: {
                ProfileFragment f = (ProfileFragment) target;
                if (!f.isAdded()) break;
                f.activity.runOnUiThread(new UiCallbackTask(28, this, pd));
                break;
            }
        }
    }

    @Override
    public final void onValueChanged(int id, boolean value) {
        switch (kind) {
            case 0: {
                ProfileBinding b = (ProfileBinding) target;
                if (((ConcurrentLinkedQueue) b.priorityQueue).size() != 0) {
                    for (ProfileEventListener l : (ConcurrentLinkedQueue<ProfileEventListener>) b.priorityQueue) l.onValueChanged(id, value);
                }
                break;
            }
            case 1: {
                ProfileEditFragment f = (ProfileEditFragment) target;
                if (!f.isAdded() || f.profile == null) break;
                // ValueChangedTask gets the id and value plus 1 for the editor or 2 for
                // ProfileFragment.
                f.activity.runOnUiThread(new ValueChangedTask(this, value, id, 1));
                break;
            }
            default: {
                ProfileFragment f = (ProfileFragment) target;
                if (!f.isAdded()) break;
                f.activity.runOnUiThread(new ValueChangedTask(this, value, id, 2));
                break;
            }
        }
    }

    @Override
    public final void onRefresh() {
        switch (kind) {
            case 0: {
                ProfileBinding b = (ProfileBinding) target;
                if (((ConcurrentLinkedQueue) b.priorityQueue).size() != 0) {
                    for (ProfileEventListener l : (ConcurrentLinkedQueue<ProfileEventListener>) b.priorityQueue) l.onRefresh();
                }
                break;
            }
            case 1: {
                ProfileEditFragment f = (ProfileEditFragment) target;
                // Refresh, like loading finished and data loaded, skips the profile check.
                if (!f.isAdded()) break;
                f.activity.runOnUiThread(new ProfileRunnable(this, 1));
                break;
            }
            default: {
                ProfileFragment f = (ProfileFragment) target;
                if (!f.isAdded()) break;
                f.activity.runOnUiThread(new ProfileLoadRunnable(this, 1));
                break;
            }
        }
    }
}
