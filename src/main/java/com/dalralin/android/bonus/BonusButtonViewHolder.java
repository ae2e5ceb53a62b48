package com.dalralin.android.bonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class BonusButtonViewHolder extends RecyclerView.ViewHolder {
    public final MaterialButton actionButton;
    public final BonusPurchaseAdapter adapter;
    public final ViewGroup container;
    public final ImageView icon;
    public final TextView titleView;
    public final TextView valueView;

    public BonusButtonViewHolder(BonusPurchaseAdapter bonusPurchaseAdapter, View view) {
        super(view);
        this.adapter = bonusPurchaseAdapter;
        this.container = (ViewGroup) view.findViewById(2131362440);
        this.titleView = (TextView) view.findViewById(2131363091);
        this.icon = (ImageView) view.findViewById(2131362375);
        this.valueView = (TextView) view.findViewById(2131363094);
        this.actionButton = (MaterialButton) view.findViewById(2131361951);
    }
}
