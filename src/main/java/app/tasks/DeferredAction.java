/*
 * Runs one deferred UI step on a target chosen by kind: kind 8 clears the activity's tutorial
 * flag, and every other kind scrolls a ScrollView back to its top.
 */
package app.tasks;

import android.widget.ScrollView;

import com.dalralin.android.MyActivity;

/**
 * Delayed step; kind 8 ends the activity's tutorial pause, kind 28 scrolls a card back to its top
 * once its new content is laid out.
 */
public final class DeferredAction implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 8 takes the else branch, so the target must then be a ScrollView or
        // the cast throws.
        if (kind == 8) {
            ((MyActivity) target).isTutorialShowing = false;
        } else {
            ((ScrollView) target).setScrollY(0);
        }
    }
}
