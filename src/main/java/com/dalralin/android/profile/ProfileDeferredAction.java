/*
 * Runnable that a ProfileFragment uses for two deferred view steps. Mode 0 is posted after the
 * view is created and reopens a child page chosen by loadState. Any other mode runs when a child
 * transaction commits and swaps the scroll content for the child container.
 */
package com.dalralin.android.profile;

import android.view.View;

public final class ProfileDeferredAction implements Runnable {

    public final int mode;
    public final ProfileFragment fragment;

    public ProfileDeferredAction(ProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ProfileFragment profileFragment = this.fragment;
                // loadState 1 opens the settings page and 2 opens the profile editor. The default
                // of -1, or any other value, opens nothing.
                int i = profileFragment.loadState;
                if (i == 1) {
                    profileFragment.openDetails();
                } else if (i == 2) {
                    profileFragment.openFullProfile();
                }
                break;
            default:
                ProfileFragment profileFragment2 = this.fragment;
                profileFragment2.scrollView.setVisibility(View.GONE);
                profileFragment2.fragmentContainer.setVisibility(View.VISIBLE);
                // Pull-to-refresh stays off while a child page is shown; refreshHeader turns it
                // back on.
                profileFragment2.refreshLayout.setEnabled(false);
                profileFragment2.refreshLayout.setRefreshing(false);
                break;
        }
    }
}
