/*
 * Holds the views of one purchase-bonus button row, so that BonusPurchaseAdapter.onBindViewHolder
 * can set enabled, selected and text state without repeated lookups. Every lookup searches the
 * whole row view. The one class serves both the small and regular button layouts, so both layouts
 * have to define these ids.
 */
package com.dalralin.android.bonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dalralin.android.R;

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
        this.container = (ViewGroup) view.findViewById(R.id.ll_bonus_button);
        this.titleView = (TextView) view.findViewById(R.id.tv_label);
        this.icon = (ImageView) view.findViewById(R.id.iv_bonus_status);
        this.valueView = (TextView) view.findViewById(R.id.tv_bonus_value);
        this.actionButton = (MaterialButton) view.findViewById(R.id.bt_action);
    }
}
