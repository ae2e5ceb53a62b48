/*
 * Handles dialog button clicks by kind. Kind 0 logs rate_feedbackLater_clicked. Kind 1 logs a
 * reward-approve-cancel ad event and calls onAdShown on AdManager's current reward callback if one
 * is set. Kind 2 marks a rewarded ad as showing and clears the ad adapter's activity holder, and
 * any other kind does nothing.
 */
package app.di;

import android.content.DialogInterface;

import app.ads2.Analytics;
import R.AdManager;
import app.ads4.AppLovinAdManager;
import app.ads5.AdCallbacks;
import app.ads5.AdEvent;
import app.ads5.AnalyticsEvent;

import com.dalralin.android.MyActivity;

/**
 * Dialog click handlers selected by kind
 */
public final class RateDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public RateDialogClickListener(int i) {
        this.kind = i;
    }

    private void handleClick(DialogInterface dialog, int which) {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                int i = MyActivity.counter;
                Analytics.logEvent(null, "rate_feedbackLater_clicked");
                return;
            case 1:
                AdManager.INSTANCE.logAdEvent(new AdEvent(AnalyticsEvent.MANAGER_REWARD_APPROVE_DIALOG_CANCEL, null, null));
                AdCallbacks adCallbacks = AdManager.rewardCallback;
                if (adCallbacks != null) {
                    adCallbacks.onAdShown();
                    return;
                }
                return;
            case 2:
                // The flag is set even when no adapter exists; only the clearing of the holder
                // depends on the adapter.
                AdManager.rewardedShowing = true;
                AppLovinAdManager appLovinAdManager = AdManager.adapter;
                if (appLovinAdManager != null) {
                    appLovinAdManager.activityHolder = null;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
