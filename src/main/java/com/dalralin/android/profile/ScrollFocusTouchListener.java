/*
 * Turns touches into a click on the focused child of one fragment panel, chosen by kind: 0 the
 * loading panel, 1 the content panel, any other the error panel.
 */
package com.dalralin.android.profile;

import android.view.MotionEvent;
import android.view.View;

public final class ScrollFocusTouchListener implements View.OnTouchListener {
    public final ProfileEditFragment fragment;
    public final int kind;

    public ScrollFocusTouchListener(ProfileEditFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every motion event is handled with no check of its action, and true is returned, so the
        // view's own touch handling never runs.
        ProfileEditFragment f = fragment;
        switch (kind) {
            case 0: {
                // getFocusedChild returns the direct child that has or contains focus; with none,
                // nothing is clicked.
                View focused = f.loadingPanel.getFocusedChild();
                if (focused != null) {
                    focused.performClick();
                }
                return true;
            }
            case 1: {
                View focused = f.contentPanel.getFocusedChild();
                if (focused != null) {
                    focused.performClick();
                }
                return true;
            }
            default: {
                View focused = f.errorPanel.getFocusedChild();
                if (focused != null) {
                    focused.performClick();
                }
                return true;
            }
        }
    }
}
