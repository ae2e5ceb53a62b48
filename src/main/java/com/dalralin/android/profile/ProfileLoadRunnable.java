/*
 * Applies one load result to the ProfileFragment held as the forwarder's target. It touches views,
 * so it has to run on the main thread. Kinds 0 and 1 show the load-error overlay, kind 2 updates
 * the photo adapters, and kind 3 or any other kind rebinds the profile text.
 */
package com.dalralin.android.profile;

import android.view.View;

import com.dalralin.android.bonus.BonusManager;

import java.util.ArrayList;

public final class ProfileLoadRunnable implements Runnable {

    public final int kind;
    public final ProfileEventForwarder owner;

    public ProfileLoadRunnable(ProfileEventForwarder profileEventForwarder, int kind) {
        this.kind = kind;
        this.owner = profileEventForwarder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ProfileFragment) this.owner.target).handleEvent(14);
                return;
            case 1:
                ((ProfileFragment) this.owner.target).handleEvent(14);
                return;
            case 2:
                ProfileFragment profileFragment = (ProfileFragment) this.owner.target;
                // checkReady may end loading here if details and summary are already loaded. The
                // photos read below expects profile to be non-null.
                ProfileFragment.checkReady(profileFragment);

                ArrayList<?> photoIds = profileFragment.profile.photos;
                PhotoPageAdapter avatarMainAdapter = profileFragment.primaryAdapter;
                PhotoPageAdapter avatarSingleAdapter = profileFragment.secondaryAdapter;
                // With no photos, both adapters get a null bitmap at position 0 and the footer
                // hides. Otherwise both adapters are sized to the photo count, so 3 photos give 3
                // pages, and the bonus manager is given that count.
                if (photoIds == null || photoIds.size() == 0) {
                    avatarMainAdapter.setBitmap(null, 0);
                    avatarSingleAdapter.setBitmap(null, 0);
                    profileFragment.footerView.setVisibility(View.GONE);
                } else {
                    int photoCount = profileFragment.profile.photos.size();

                    avatarMainAdapter.setCount(photoCount);
                    avatarSingleAdapter.setCount(photoCount);

                    profileFragment.footerView.setVisibility(View.VISIBLE);
                    BonusManager.getInstance().onPhotosViewed(photoCount);
                }
                return;
            case 3:
                ProfileFragment profileFragment1 = (ProfileFragment) this.owner.target;
                profileFragment1.bindProfile();
                // bindProfile fills the text rows before checkReady can end loading.
                ProfileFragment.checkReady(profileFragment1);
                return;
            default:
                ProfileFragment profileFragment2 = (ProfileFragment) this.owner.target;
                profileFragment2.bindProfile();
                ProfileFragment.checkReady(profileFragment2);
                return;
        }
    }
}
