/*
 * One listener class serves all of the profile screen's buttons. kind is fixed at construction and
 * picks which ProfileFragment method each click calls.
 */
package com.dalralin.android.profile;

import android.content.Intent;
import android.view.View;

/**
 * Clicks on the profile screen by kind: 0 the VIP icon opens the purchase screen through the main
 * screen's hub; 1 (the sex and age line), 3 (the changes row) and 6 (the photos footer) open the
 * editor; 2 the help row opens help; 4 the shuffle icon loads the avatar grid again; 5 the empty or
 * failed view reloads; 7 the settings icon opens the settings page.
 */
public final class ProfileFragmentClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final int kind;

    public ProfileFragmentClickListener(ProfileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // Without a pendingCallback, a tap on the VIP icon does nothing.
                if (fragment.pendingCallback != null) {
                    fragment.pendingCallback.onPurchaseClicked();
                }
                break;
            case 2:
                // requireContext throws if the fragment is no longer attached when the click
                // arrives.
                fragment.startActivity(new Intent(fragment.requireContext(), HelpActivity.class));
                break;
            case 4:
                fragment.startLoading();
                break;
            case 5:
                fragment.onStartAction();
                break;
            case 7:
                fragment.openDetails();
                break;
            // Kinds 1, 3 and 6 land here, and so does any unlisted kind, which also opens the full
            // profile.
            default:
                fragment.openFullProfile();
                break;
        }
    }
}
