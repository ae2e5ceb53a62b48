/*
 * Shows the bonus list, one row per BonusItem, styled by its flags. Each row in state 4 gets a
 * countdown until the bonus can be taken again. setItems replaces the items and the parallel
 * timers array together. onBindViewHolder reads BonusManager state to size a countdown. It also
 * attaches a BonusClickListener whose action code depends on the bonus type. BonusTimer writes
 * back into the timers array and the item's flags when a countdown ends, then asks for that row to
 * be redrawn.
 */
package com.dalralin.android.bonus;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonHelpers;

import app.theme3.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import com.dalralin.android.R;

public final class BonusAdapter extends RecyclerView.Adapter {
    public Resources resources;
    public Context context;
    /**
     * Assigned by setItems, and getItemCount reads its length, so setItems has to run before the
     * adapter is handed to a RecyclerView; populateList keeps that order.
     */
    public BonusItem[] items;
    /**
     * Same length and indexes as items; a slot holds the countdown running for that row and is
     * reset to null by BonusTimer.onFinish.
     */
    public CountDownTimer[] timers;
    public int textColor;
    public final BonusFragment fragment;

    public BonusAdapter(BonusFragment bonusFragment) {
        this.fragment = bonusFragment;
    }

    /**
     * Old timers are cancelled before the arrays are swapped, because a timer left running would
     * later reach onFinish and null out a slot in the new array and rebind a row by a stale
     * position.
     */
    public final void setItems(ArrayList arrayList) {
        CountDownTimer[] countDownTimerArr = this.timers;
        if (countDownTimerArr != null) {
            for (CountDownTimer countDownTimer : countDownTimerArr) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
        this.items = (BonusItem[]) arrayList.toArray(new BonusItem[0]);
        this.timers = new CountDownTimer[this.items.length];
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.items.length;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.resources = recyclerView.getResources();
        this.context = recyclerView.getContext();
        this.textColor = ThemeUtils.resolveColor(this.context, android.R.attr.textColorPrimary);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BonusViewHolder holder = (BonusViewHolder) viewHolder;
        BonusItem bonusItem = holder.adapter.items[position];
        int flags = bonusItem.flags;
        final ImageView statusIcon = holder.statusIcon;
        final ViewGroup container = holder.container;
        final View timerView = holder.timerView;
        final TextView titleView = holder.titleView;
        final double value = bonusItem.value;
        int type = bonusItem.type;
        // Flags 1, 8 and 16, the bits of mask 25 that BonusClickListener accepts, get the
        // available look. Flag 2 shows a green check. Flag 4 shows a silver coin and the timer
        // line.
        if (flags == 1) {
            container.setBackgroundResource(R.drawable.bg_bonus_available);
            titleView.setTextColor(holder.adapter.textColor);
            statusIcon.setImageResource(R.drawable.ic_coin_gold);
            timerView.setVisibility(View.GONE);
        } else if (flags == 2) {
            container.setBackgroundResource(R.drawable.bg_bonus_disabled);
            titleView.setTextColor(holder.adapter.resources.getColor(R.color.green2));
            statusIcon.setImageResource(R.drawable.ic_check_gray_24dp);
            timerView.setVisibility(View.GONE);
        } else if (flags != 4) {
            if (flags == 8 || flags == 16) {
                container.setBackgroundResource(R.drawable.bg_bonus_available);
                titleView.setTextColor(holder.adapter.textColor);
                statusIcon.setImageResource(R.drawable.ic_coin_gold);
                timerView.setVisibility(View.GONE);
            }
        } else {
            container.setBackgroundResource(R.drawable.bg_bonus_timer);
            titleView.setTextColor(holder.adapter.textColor);
            statusIcon.setImageResource(R.drawable.ic_coin_silver);
            timerView.setVisibility(View.VISIBLE);
            // A countdown is made once per position while its slot is non-null, so rebinding a row
            // during scrolling keeps the running timer instead of restarting it.
            if (holder.adapter.timers[position] == null) {
                // Time left until the bonus can be taken again
                final BonusManager bonusManager = BonusManager.getInstance();
                long currentTimeMillis = System.currentTimeMillis();
                long waitMillis = 0;
                if (type == 1) {
                    long lastAdTime = bonusManager.prefs.getLong("bonus_ads_time", System.currentTimeMillis());
                    int adsCount = bonusManager.prefs.getInt("bonus_ads_count", 0);
                    // A last ad time from an earlier day becomes 0, which makes sinceLastAd as
                    // large as the current epoch time, so the cooldown test fails and the wait
                    // runs to the next day. Example: with a 30-minute cooldown, the last ad 10
                    // minutes ago today, and count and value under their limits, the wait is 20
                    // minutes.
                    long adTimeToday = !DateUtils.isToday(lastAdTime) ? 0L : lastAdTime;
                    long sinceLastAd = currentTimeMillis - adTimeToday;
                    if (sinceLastAd < bonusManager.adCooldownMillis && adsCount < bonusManager.maxAdsPerDay && value < bonusManager.getLimit()) {
                        waitMillis = bonusManager.adCooldownMillis - sinceLastAd;
                    } else {
                        waitMillis = TimeUtils.millisUntilNextDay();
                    }
                } else if (type == 2) {
                    waitMillis = TimeUtils.millisUntilNextDay();
                } else if (type == 4) {
                    // Java's % keeps the sign, so negative counts give -1 to -7, all turned into
                    // 7. Example: 10 % 8 = 2 gives midnight two days from today, while any
                    // multiple of 8 gives 0 and falls back to the next midnight.
                    int daysCount = bonusManager.getDaysCount() % 8;
                    if (daysCount < 0) {
                        daysCount = 7;
                    }
                    if (daysCount != 0) {
                        Calendar calendar = Calendar.getInstance();
                        // The target is midnight that many days ahead.
                        calendar.add(Calendar.DAY_OF_MONTH, daysCount);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        waitMillis = calendar.getTimeInMillis() - System.currentTimeMillis();
                    } else {
                        waitMillis = TimeUtils.millisUntilNextDay();
                    }
                }
                // The timer keeps this holder and position, but each tick looks up whichever
                // holder shows the position at that moment.
                holder.adapter.timers[position] = new BonusTimer(holder, waitMillis, position, bonusItem);
                holder.adapter.timers[position].start();
            }
        }
        holder.bonusIcon.setImageResource(bonusItem.iconRes);
        holder.valueView.setText(bonusItem.textRes);
        holder.titleView.setText("+" + ThemeUtils.formatValue(value));
        // Types not listed here, such as 512 and 1024, get no click listener. Any old one left on
        // a recycled view is cleared.
        if (type == 1) {
            // Action 0 plays a rewarded video first, action 1 claims at once, and action 2 hands
            // the type back to the calling activity; see BonusClickListener.
            holder.itemView.setOnClickListener(new BonusClickListener(holder, bonusItem, 0));
        } else if (type == 2 || type == 4) {
            holder.itemView.setOnClickListener(new BonusClickListener(holder, bonusItem, 1));
        } else if (type == 8 || type == 16 || type == 32 || type == 64 || type == 128 || type == 256) {
            holder.itemView.setOnClickListener(new BonusClickListener(holder, bonusItem, 2));
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A single row layout is used, so viewType is ignored.
        return new BonusViewHolder(this, CommonHelpers.inflateView(viewGroup, R.layout.bonus_item, viewGroup, false));
    }
}
