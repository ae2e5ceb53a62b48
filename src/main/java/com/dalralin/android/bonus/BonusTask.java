/*
 * Carries a single BonusFragment callback from a PhotoStateListener, chosen by kind. Kinds 0 and 1
 * switch the fragment to its error state. Kind 2 activates bonus 64 when the profile is complete.
 * Kind 3 reports the photo count to BonusManager. Kinds 2, 3 and any other kind then call
 * refreshIfReady, so the list appears once the whole profile is loaded.
 */
package com.dalralin.android.bonus;

import app.photos.PhotoStateListener;

import com.dalralin.android.profile.ProfileData;

public final class BonusTask implements Runnable {

    public final int kind;

    public final PhotoStateListener listener;

    public BonusTask(PhotoStateListener photoStateListener, int kind) {
        this.kind = kind;
        this.listener = photoStateListener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((BonusFragment) this.listener.owner).setState(2);
                return;
            case 1:
                ((BonusFragment) this.listener.owner).setState(2);
                return;
            case 2:
                BonusFragment bonusFragment = (BonusFragment) this.listener.owner;
                // Reads profile without a null check, so this kind expects the profile to be set
                // already.
                if (bonusFragment.profile.isComplete()) {
                    BonusManager bonusManager = BonusManager.getInstance();
                    bonusManager.activateBonus((BonusItem) bonusManager.bonuses.get(64));
                }
                BonusFragment.refreshIfReady(bonusFragment);
                return;
            case 3:
                BonusFragment fragment = (BonusFragment) this.listener.owner;
                ProfileData profileData = fragment.profile;
                // The photo count is reported only after photos have loaded; otherwise the step is
                // skipped and only the refresh runs.
                if (profileData != null && profileData.photosLoaded) {
                    BonusManager.getInstance().onPhotosViewed(profileData.photos.size());
                }
                BonusFragment.refreshIfReady(fragment);
                return;
            default:
                BonusFragment.refreshIfReady((BonusFragment) this.listener.owner);
                return;
        }
    }
}
