/*
 * Handles a tap on a bonus row, with the action code chosen by BonusAdapter from the bonus type.
 * Each branch logs the click and rejects bonuses outside flags mask 25 with a toast. Action 0 sets
 * the stored bonus to 8 and plays a rewarded video whose callback claims it. Action 1 claims
 * immediately and switches the row to its timer state. Any other action returns the bonus type as
 * the activity result and closes the screen.
 */
package com.dalralin.android.bonus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.analytics.AnalyticsManager;

import R.AdManager;

import app.timeline.ResultHolder;
import app.ads5.AdCallbacks;
import com.dalralin.android.R;

public final class BonusClickListener implements View.OnClickListener {
    public final int action;
    public final BonusViewHolder holder;
    public final BonusItem bonus;

    public BonusClickListener(BonusViewHolder bonusViewHolder, BonusItem bonusItem, int action) {
        this.action = action;
        this.holder = bonusViewHolder;
        this.bonus = bonusItem;
    }

    @Override
    public final void onClick(View view) {
        BonusItem bonusItem = this.bonus;
        BonusViewHolder bonusViewHolder = this.holder;
        switch (this.action) {
            case 0: {
                AnalyticsManager.getInstance().logBonusClick();
                // Mask 25 is 1 + 8 + 16, so flags 1, 8 or 16 pass. Flags 2 or 4 show the toast.
                if (!bonusItem.hasFlag(25)) {
                    Toast.makeText(bonusViewHolder.adapter.context, R.string.bonus_not_available_toast, Toast.LENGTH_SHORT).show();
                    return;
                }
                BonusManager bonusManager = BonusManager.getInstance();
                int type = bonusItem.type;
                BonusItem storedBonus = (BonusItem) bonusManager.bonuses.get(type);
                if (storedBonus != null) {
                    // A type with no stored entry is skipped here and the video still plays.
                    storedBonus.flags = 8;
                }
                BonusAdapter bonusAdapter = bonusViewHolder.adapter;
                AdManager.INSTANCE.showRewardedVideo(bonusAdapter.fragment.mAct, false, true, "reward_bonus", new AdCallbacks() {
                    // Rewarded: the bonus held in state 8 is claimed.
                    @Override
                    public void onAdHidden() {
                        BonusManager.getInstance().runPendingBonus(type);
                    }

                    // Declined: nothing is granted.
                    @Override
                    public void onAdShown() {
                    }
                });
                return;
            }
            case 1: {
                AnalyticsManager.getInstance().logBonusClick();
                if (!bonusItem.hasFlag(25)) {
                    Toast.makeText(bonusViewHolder.adapter.context, R.string.bonus_not_available_toast, Toast.LENGTH_SHORT).show();
                    return;
                }
                BonusManager bonusManager = BonusManager.getInstance();
                int type = bonusItem.type;
                BonusItem storedBonus = (BonusItem) bonusManager.bonuses.get(type);
                if (storedBonus != null) {
                    storedBonus.flags = 8;
                }
                BonusManager.getInstance().runPendingBonus(type);
                // Setting 4 on the clicked item and rebinding every row makes onBindViewHolder
                // start this row's countdown.
                bonusItem.flags = 4;
                bonusViewHolder.adapter.notifyDataSetChanged();
                return;
            }
            default: {
                AnalyticsManager.getInstance().logBonusClick();
                if (!bonusItem.hasFlag(25)) {
                    Toast.makeText(bonusViewHolder.adapter.context, R.string.bonus_not_available_toast, Toast.LENGTH_SHORT).show();
                    return;
                }
                BonusAdapter bonusAdapter = bonusViewHolder.adapter;
                BonusFragment bonusFragment = bonusAdapter.fragment;
                // The caller receives RESULT_OK with the bonus type and must act on it,
                // because this screen closes.
                bonusFragment.mAct.setResult(Activity.RESULT_OK, new Intent().putExtra("bonus_type", bonusItem.type));
                // Finishing right after setResult delivers the type to the activity that opened
                // this screen.
                bonusAdapter.fragment.mAct.finish();
                return;
            }
        }
    }
}
