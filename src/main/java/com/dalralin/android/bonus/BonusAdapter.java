package com.dalralin.android.bonus;

import com.dalralin.android.R;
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

public final class BonusAdapter extends RecyclerView.Adapter {
    public Resources resources;
    public Context context;
    public BonusItem[] items;
    public CountDownTimer[] timers;
    public int textColor;
    public final BonusFragment fragment;

    public BonusAdapter(BonusFragment bonusFragment) {
        this.fragment = bonusFragment;
    }

    /**
     * Old timers are cancelled first. Otherwise they would keep writing into positions of a
     * replaced list.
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
        // There is one timer slot per item, indexed by adapter position.
        this.timers = new CountDownTimer[this.items.length];
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // items is null until setItems runs, so this throws if it is called earlier.
        return this.items.length;
    }

    /**
     * Resources, context and colour are available only after attach. Binding relies on them being
     * set.
     */
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.resources = recyclerView.getResources();
        this.context = recyclerView.getContext();
        this.textColor = ThemeUtils.resolveColor(this.context, android.R.attr.textColorPrimary);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i10) {
        BonusViewHolder bonusViewHolder2 = (BonusViewHolder) viewHolder;
        BonusItem bonusItem = bonusViewHolder2.adapter.items[i10];
        int i11 = bonusItem.flags;
        final ImageView imageView = bonusViewHolder2.statusIcon;
        final ViewGroup viewGroup = bonusViewHolder2.container;
        final View view = bonusViewHolder2.timerView;
        final TextView textView = bonusViewHolder2.titleView;
        final double d10 = bonusItem.value;
        int i12 = bonusItem.type;
        // Each flag value selects a look: 1 available, 2 disabled colour, 4 counting down, 8 and
        // 16 the same as 1. Any other value leaves the recycled view untouched.
        if (i11 == 1) {
            viewGroup.setBackgroundResource(R.drawable.bg_bonus_available);
            textView.setTextColor(bonusViewHolder2.adapter.textColor);
            imageView.setImageResource(R.drawable.ic_coin_gold);
            view.setVisibility(View.GONE);
        } else if (i11 == 2) {
            viewGroup.setBackgroundResource(R.drawable.bg_bonus_disabled);
            textView.setTextColor(bonusViewHolder2.adapter.resources.getColor(R.color.green2));
            imageView.setImageResource(R.drawable.ic_check_gray_24dp);
            view.setVisibility(View.GONE);
        } else if (i11 != 4) {
            if (i11 == 8 || i11 == 16) {
                viewGroup.setBackgroundResource(R.drawable.bg_bonus_available);
                textView.setTextColor(bonusViewHolder2.adapter.textColor);
                imageView.setImageResource(R.drawable.ic_coin_gold);
                view.setVisibility(View.GONE);
            }
        } else {
            viewGroup.setBackgroundResource(R.drawable.bg_bonus_timer);
            textView.setTextColor(bonusViewHolder2.adapter.textColor);
            imageView.setImageResource(R.drawable.ic_coin_silver);
            view.setVisibility(View.VISIBLE);
            // A timer is created only once per position, so rebinding while it runs does not
            // restart it.
            if (bonusViewHolder2.adapter.timers[i10] == null) {
                // Time left until the bonus can be taken again
                final BonusManager bonusManager = BonusManager.getInstance();
                long currentTimeMillis = System.currentTimeMillis();
                long j2 = 0;
                if (i12 == 1) {
                    long j8 = bonusManager.prefs.getLong("bonus_ads_time", System.currentTimeMillis());
                    int i13 = bonusManager.prefs.getInt("bonus_ads_count", 0);
                    // A stored ad time from an earlier day counts as 0, so the elapsed time is
                    // huge and the wait runs to the next day.
                    long j10 = !DateUtils.isToday(j8) ? 0L : j8;
                    long j11 = currentTimeMillis - j10;
                    // A short cooldown applies only while the daily count and value limits are not
                    // yet reached. Otherwise the wait is until tomorrow.
                    if (j11 < bonusManager.adCooldownMillis && i13 < bonusManager.maxAdsPerDay && d10 < bonusManager.getLimit()) {
                        j2 = bonusManager.adCooldownMillis - j11;
                    } else {
                        j2 = TimeUtils.millisUntilNextDay();
                    }
                } else if (i12 == 2) {
                    j2 = TimeUtils.millisUntilNextDay();
                } else if (i12 == 4) {
                    // The day count is folded into 0..7. A negative remainder is treated as 7.
                    // Zero means waiting until the next day.
                    int daysCount = bonusManager.getDaysCount() % 8;
                    if (daysCount < 0) {
                        daysCount = 7;
                    }
                    if (daysCount != 0) {
                        Calendar calendar3 = Calendar.getInstance();
                        // Fields 5, 11, 12, 13 and 14 are DAY_OF_MONTH, HOUR_OF_DAY, MINUTE,
                        // SECOND and MILLISECOND, so the target is midnight that many days ahead.
                        calendar3.add(5, daysCount);
                        calendar3.set(11, 0);
                        calendar3.set(12, 0);
                        calendar3.set(13, 0);
                        calendar3.set(14, 0);
                        j2 = calendar3.getTimeInMillis() - System.currentTimeMillis();
                    } else {
                        j2 = TimeUtils.millisUntilNextDay();
                    }
                }
                bonusViewHolder2.adapter.timers[i10] = new BonusTimer(bonusViewHolder2, j2, i10, bonusItem);
                bonusViewHolder2.adapter.timers[i10].start();
            }
        }
        bonusViewHolder2.bonusIcon.setImageResource(bonusItem.iconRes);
        bonusViewHolder2.valueView.setText(bonusItem.textRes);
        bonusViewHolder2.titleView.setText("+" + ThemeUtils.formatValue(d10));
        int i14 = bonusItem.type;
        // Types not listed here, such as 512 and 1024, get no click listener. Any old one left on
        // a recycled view is cleared.
        if (i14 == 1) {
            bonusViewHolder2.itemView.setOnClickListener(new BonusClickListener(bonusViewHolder2, bonusItem, 0));
        } else if (i14 == 2 || i14 == 4) {
            bonusViewHolder2.itemView.setOnClickListener(new BonusClickListener(bonusViewHolder2, bonusItem, 1));
        } else if (i14 == 8 || i14 == 16 || i14 == 32 || i14 == 64 || i14 == 128 || i14 == 256) {
            bonusViewHolder2.itemView.setOnClickListener(new BonusClickListener(bonusViewHolder2, bonusItem, 2));
        } else {
            bonusViewHolder2.itemView.setOnClickListener(null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i10) {
        return new BonusViewHolder(this, CommonHelpers.inflateView(viewGroup, R.layout.bonus_item, viewGroup, false));
    }
}
