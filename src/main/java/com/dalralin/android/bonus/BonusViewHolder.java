/*
 * Caches the views of one bonus_item row for BonusAdapter, along with the adapter itself.
 * BonusClickListener and BonusTimer reach the adapter's context, timers and fragment through that
 * reference. The title and status icon are looked up inside the container, and the other views
 * across the whole row.
 */
package com.dalralin.android.bonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.dalralin.android.R;

public final class BonusViewHolder extends RecyclerView.ViewHolder {
    public final BonusAdapter adapter;
    public final ViewGroup container;
    public final TextView titleView;
    public final ImageView statusIcon;
    public final TextView timerView;
    public final TextView valueView;
    public final ImageView bonusIcon;

    public BonusViewHolder(BonusAdapter bonusAdapter, View view) {
        super(view);
        this.adapter = bonusAdapter;
        this.container = (ViewGroup) view.findViewById(R.id.ll_bonus_container);
        this.titleView = (TextView) this.container.findViewById(R.id.tv_label);
        this.statusIcon = (ImageView) this.container.findViewById(R.id.iv_bonus_status);
        this.timerView = (TextView) view.findViewById(R.id.tv_bonus_timer);
        this.valueView = (TextView) view.findViewById(R.id.tv_bonus_amount);
        this.bonusIcon = (ImageView) view.findViewById(R.id.iv_bonus);
    }
}
