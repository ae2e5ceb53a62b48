/*
 * A back-press callback that records a user action and finishes the activity, chosen by kind: 0
 * for HelpActivity, 1 for FullscreenPhotoActivity, anything else for PurchaseActivity.
 */
package app.ui2;

import app.ads2.Analytics;

import app.analytics.AnalyticsManager;

import androidx.activity.OnBackPressedCallback;

import com.dalralin.android.MyActivity;
import com.dalralin.android.profile.FullscreenPhotoActivity;
import com.dalralin.android.profile.HelpActivity;
import com.dalralin.android.purchase.PurchaseActivity;

/**
 * Universal callback for Back button that closes current screen
 */
public final class CloseScreenBackCallback extends OnBackPressedCallback {
    public final int kind;

    public final MyActivity activity;

    public CloseScreenBackCallback(MyActivity activity, final int kind) {
        // true makes the callback enabled from the start, so it handles back presses as soon as it
        // is registered.
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        // activity must be the subclass that matches kind, or the cast throws ClassCastException.
        switch (kind) {
            case 0 -> {
                AnalyticsManager.getInstance().onUserAction();
                ((HelpActivity) activity).finish();
            }
            case 1 -> {
                AnalyticsManager.getInstance().onUserAction();
                ((FullscreenPhotoActivity) activity).finish();
            }
            default -> {
                // Only the purchase screen logs a closing event, and it does so before recording
                // the user action and finishing.
                Analytics.logEvent(null, "purchase_screen_closed");
                AnalyticsManager.getInstance().onUserAction();
                ((PurchaseActivity) activity).finish();
            }
        }
    }
}
