/*
 * Click handler for the profile editor whose action depends on kind: kind 0 passes the click to
 * the fragment's change listener, and every other kind logs the click and refreshes the profile.
 */
package com.dalralin.android.profile;

import android.view.View;

import app.analytics.AnalyticsManager;

public final class ProfileClickListener implements View.OnClickListener {
    public final ProfileEditFragment fragment;
    public final int kind;

    public ProfileClickListener(ProfileEditFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ProfileEditFragment f = fragment;
        switch (kind) {
            case 0: {
                // Kind 0 logs no click and does nothing when no change listener is set.
                LanguageSelectionListener l = f.changeListener;
                if (l != null) {
                    l.onTertiaryRowClick();
                }
                break;
            }
            case 1: {
                AnalyticsManager.getInstance().logClick();
                f.refreshProfile();
                break;
            }
            case 2: {
                AnalyticsManager.getInstance().logClick();
                f.refreshProfile();
                break;
            }
            // Kinds 1, 2 and any other value share the same action.
            default: {
                AnalyticsManager.getInstance().logClick();
                f.refreshProfile();
                break;
            }
        }
    }
}
