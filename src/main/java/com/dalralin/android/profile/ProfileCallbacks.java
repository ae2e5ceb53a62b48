/*
 * Routes row and load callbacks back into one ProfileFragment. It opens or leaves child pages
 * inside the fragment's container, refreshes both photo adapters from the loaded profile, and runs
 * pending bonuses once photos or profile fields are present. It reads and writes the fragment's
 * public fields directly. onSecondaryRowClick and onQuaternaryRowClick read profile without a null
 * check, so they expect a loaded profile.
 */
package com.dalralin.android.profile;

import android.view.View;

import com.dalralin.android.bonus.BonusManager;

public final class ProfileCallbacks implements LanguageSelectionListener {

    public final ProfileFragment fragment;

    public ProfileCallbacks(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrimaryRowClick() {
        ProfileFragment2 fragment = new ProfileFragment2();
        ProfileFragment profileFragment = this.fragment;
        // The new page gets the fragment's shared callbacks object, so its own row taps come back
        // through this class.
        fragment.emptyView = profileFragment.callbacks;
        profileFragment.showChild(fragment);
    }

    @Override
    public void onSecondaryRowClick() {
        ProfileFragment profileFragment = this.fragment;
        // With no photos, each adapter gets one placeholder slot in state 13 and the footer is
        // hidden. With photos, both adapters get the id list and the footer is shown.
        if (profileFragment.profile.photos.size() == 0) {
            profileFragment.primaryAdapter.setCount(1);
            profileFragment.secondaryAdapter.setCount(1);
            profileFragment.primaryAdapter.setState(0, 13);
            profileFragment.secondaryAdapter.setState(0, 13);
            profileFragment.footerView.setVisibility(View.GONE);
        } else {
            profileFragment.primaryAdapter.setBitmapList(profileFragment.profile.getPhotoIds());
            profileFragment.secondaryAdapter.setBitmapList(profileFragment.profile.getPhotoIds());
            profileFragment.footerView.setVisibility(View.VISIBLE);

            // Exactly one photo runs pending bonus 8; two or more run bonus 16.
            if (profileFragment.profile.photos.size() == 1) {
                BonusManager.getInstance().runPendingBonus(8);
            } else {
                BonusManager.getInstance().runPendingBonus(16);
            }
        }
    }

    @Override
    public void onTertiaryRowClick() {
        ProfileFragment profileFragment = this.fragment;
        // From ProfileFragment2 this steps back to the settings page instead of closing. Any other
        // child closes, and the profile is rebound only when resumed is set and a profile exists.
        if (profileFragment.currentChild instanceof ProfileFragment2) {
            LanguageSettingsFragment newFragment = new LanguageSettingsFragment();
            newFragment.listener = profileFragment.callbacks;
            profileFragment.showChild(newFragment);
        } else {
            profileFragment.hideChild();
            profileFragment.refreshHeader();
            if (profileFragment.resumed && profileFragment.profile != null) {
                profileFragment.bindProfile();
            }
        }
    }

    @Override
    public void onQuaternaryRowClick() {
        ProfileFragment profileFragment = this.fragment;
        // Setting resumed lets later child closes rebind the profile. The two bonus checks are
        // independent, so one call can run both 32 and 64.
        profileFragment.resumed = true;
        if (profileFragment.profile.isTextComplete()) {
            BonusManager.getInstance().runPendingBonus(32);
        }
        if (profileFragment.profile.isComplete()) {
            BonusManager.getInstance().runPendingBonus(64);
        }
    }
}
