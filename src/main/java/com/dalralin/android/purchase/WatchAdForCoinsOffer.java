/*
 * Serves both as the sheet's button listener and as the rewarded ad's callbacks, so the one object
 * passed to AdManager also receives the ad's later events.
 */
package com.dalralin.android.purchase;

import R.AdManager;

import app.account.BonusClient;
import app.ads5.AdCallbacks;
import app.di.AppConfig;

import com.dalralin.android.MyActivity;

/**
 * What the watch-an-ad-for-coins sheet does: its button closes the sheet and shows a rewarded ad
 * (placement "reward_bonusAdChat"); once the ad has rewarded the user, the backend turns
 * AppConfig.bonusAdChat bonuses into coins (consumeBonuses, which also brings the new balance).
 */
public final class WatchAdForCoinsOffer implements WatchAdForCoinsFragment.BottomSheetListener, AdCallbacks {
    public final MyActivity activity;
    public final WatchAdForCoinsFragment sheet;

    public WatchAdForCoinsOffer(MyActivity activity, WatchAdForCoinsFragment sheet) {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void onWatchClicked() {
        // The sheet is closed first, so it is not left open behind the ad.
        sheet.dismiss();
        AdManager.INSTANCE.showRewardedVideo(activity, false, true, "reward_bonusAdChat", this);
    }

    /** Called only after the user was rewarded; the claim runs off the main thread. */
    @Override
    public void onAdHidden() {
        // Each call starts its own thread, and nothing waits for or reads the result. The bonus
        // count is read from AppConfig when the thread runs.
        new Thread(() -> BonusClient.consumeBonuses("adChat", AppConfig.INSTANCE.getBonusAdChat())).start();
    }

    /** The user declined the ad: no coins. */
    @Override
    public void onAdShown() {
    }
}
