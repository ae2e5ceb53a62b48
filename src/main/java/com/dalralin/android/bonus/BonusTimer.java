/*
 * Counts down for one bonus row and updates its timer text once per second. When the countdown
 * ends it clears the adapter's timer slot and sets the bonus to flags 1. The row then rebinds with
 * the available look.
 */
package com.dalralin.android.bonus;

import android.os.CountDownTimer;
import android.text.format.DateUtils;
import com.dalralin.android.R;

public final class BonusTimer extends CountDownTimer {
    public final BonusViewHolder holder;
    public final int position;
    public final BonusItem bonus;

    public BonusTimer(BonusViewHolder bonusViewHolder, long millisInFuture, int position, BonusItem bonusItem) {
        super(millisInFuture, 1000L);
        this.holder = bonusViewHolder;
        this.position = position;
        this.bonus = bonusItem;
    }

    @Override
    public final void onFinish() {
        BonusAdapter bonusAdapter = this.holder.adapter;
        // Clearing the slot lets a later bind create a fresh timer if the bonus goes back to state
        // 4.
        bonusAdapter.timers[this.position] = null;
        this.bonus.flags = 1;
        bonusAdapter.notifyItemChanged(this.position);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        BonusViewHolder bonusViewHolder = this.holder;
        // Stops ticking once the fragment is detached, because the list and getString would no
        // longer be usable.
        if (!bonusViewHolder.adapter.fragment.isAdded()) {
            cancel();
            return;
        }
        // Example: 3,725,000 ms gives 3725 s, which formatElapsedTime shows as 1:02:05.
        long seconds = millisUntilFinished / 1000;
        // The holder shown at this position is looked up again on each tick, since the stored
        // holder may have been recycled to another row; an off-screen row gets no update.
        BonusViewHolder current = (BonusViewHolder) bonusViewHolder.adapter.fragment.list.findViewHolderForAdapterPosition(this.position);
        if (current != null) {
            current.timerView.setText(bonusViewHolder.adapter.fragment.getString(R.string.purchase_timeLeft_msg, DateUtils.formatElapsedTime(seconds)));
        }
    }
}
