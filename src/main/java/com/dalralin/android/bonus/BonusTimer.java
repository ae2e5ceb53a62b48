package com.dalralin.android.bonus;

import android.os.CountDownTimer;
import android.text.format.DateUtils;
import com.dalralin.android.R;

/**
 * Ticks once per second and shows the remaining time formatted by DateUtils.
 */
public final class BonusTimer extends CountDownTimer {
    public final BonusViewHolder holder;
    public final int position;
    public final BonusItem bonus;

    public BonusTimer(BonusViewHolder bonusViewHolder, long j2, int i10, BonusItem bonusItem) {
        super(j2, 1000L);
        this.holder = bonusViewHolder;
        this.position = i10;
        this.bonus = bonusItem;
    }

    @Override
    public final void onFinish() {
        BonusViewHolder bonusViewHolder = this.holder;
        BonusAdapter bonusAdapter = bonusViewHolder.adapter;
        int i10 = this.position;
        // The slot is cleared so the next bind of this position can create a new timer.
        bonusAdapter.timers[i10] = null;
        BonusItem bonusItem = this.bonus;
        // Flag 1 is the state shown as available again.
        bonusItem.flags = 1;
        bonusAdapter.notifyItemChanged(i10);
    }

    @Override
    public final void onTick(long j2) {
        BonusViewHolder bonusViewHolder = this.holder;
        // Stops ticking once the fragment is detached, because getString would fail without it.
        if (!bonusViewHolder.adapter.fragment.isAdded()) {
            cancel();
            return;
        }
        // Seconds for formatElapsedTime, e.g. 3725000 ms becomes 3725 s, shown as 1:02:05.
        long j10 = j2 / 1000;
        BonusViewHolder current = (BonusViewHolder) bonusViewHolder.adapter.fragment.list.findViewHolderForAdapterPosition(this.position);
        if (current != null) {
            current.timerView.setText(bonusViewHolder.adapter.fragment.getString(R.string.purchase_timeLeft_msg, DateUtils.formatElapsedTime(j10)));
        }
    }
}
