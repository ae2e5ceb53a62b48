/*
 * Handles clicks in a notice list, according to the action code fixed at construction. Both
 * actions first record an interaction with AnalyticsManager. Action 0 then reloads the list's
 * notices. Any other action passes the click to the parent pager's navigator as a more-profiles
 * click.
 */
package app.notice;

import android.view.View;

import app.analytics.AnalyticsManager;

import app.callbacks.CallbackHub;

import com.dalralin.android.CuApplication;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final NoticeListFragment fragment;

    public ClickHandler(NoticeListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        NoticeListFragment fragment = this.fragment;
        switch (this.action) {
            case 0:
                AnalyticsManager.getInstance().trackInteraction();
                fragment.loadNotices();
                return;
            default:
                CuApplication currentApplication = CuApplication.instance;
                AnalyticsManager.getInstance().trackInteraction();
                ListEntry parentCallback = fragment.parentCallback;
                if (parentCallback != null) {
                    // The cast requires any parent callback to be a NoticePagerFragment. With no
                    // parent or no navigator, the click only records the interaction.
                    CallbackHub callbackHub = ((NoticePagerFragment) parentCallback).navigator;
                    if (callbackHub != null) {
                        callbackHub.onMoreProfilesClicked();
                    }
                }
                return;
        }
    }
}
