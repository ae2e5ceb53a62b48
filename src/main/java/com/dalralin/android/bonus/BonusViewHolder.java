package com.dalralin.android.bonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        // The title and status icon are looked up inside the container, while the other views are
        // looked up from the root view.
        this.container = (ViewGroup) view.findViewById(2131362428);
        this.titleView = (TextView) this.container.findViewById(2131363091);
        this.statusIcon = (ImageView) this.container.findViewById(2131362375);
        this.timerView = (TextView) view.findViewById(2131363098);
        this.valueView = (TextView) view.findViewById(2131363156);
        this.bonusIcon = (ImageView) view.findViewById(2131362384);
    }
}
