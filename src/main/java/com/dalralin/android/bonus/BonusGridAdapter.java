/*
 * Shows daily bonus days as RecyclerView cells. The view type picks a small or big layout, and
 * binding casts the item to BonusDay, then copies its enabled and selected state, day number and
 * coin price into the views. getItem and mContext are inherited from ItemsBaseAdapter.
 */
package com.dalralin.android.bonus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.R;
import com.dalralin.android.purchase.ItemsBaseAdapter;
import com.google.android.material.button.MaterialButton;

public class BonusGridAdapter extends ItemsBaseAdapter<BonusGridAdapter.ItemViewHolder> {

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the Small id gets the small layout, and any other view type falls back to the big
        // one.
        int itemViewResId = viewType == BonusSize.Small.id
                ? R.layout.item_bonus_daily_small
                : R.layout.item_bonus_daily_big;

        // attachToRoot is false because RecyclerView attaches the view itself, and passing parent
        // still applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemViewResId, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The cast assumes every item is a BonusDay. A null item is skipped, so a recycled holder
        // keeps the contents it showed before.
        BonusDay bonusDay = (BonusDay) getItem(position);
        if (bonusDay != null) holder.bind(bonusDay);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ViewGroup vgMain;
        private final TextView tvCoins;
        private final ImageView ivCoin;
        private final TextView tvDays;
        private final MaterialButton btCheck;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            vgMain = itemView.findViewById(R.id.ll_mainContainer);
            tvCoins = itemView.findViewById(R.id.tv_coins);
            ivCoin = itemView.findViewById(R.id.iv_coin);
            tvDays = itemView.findViewById(R.id.tv_day);
            btCheck = itemView.findViewById(R.id.bt_check);
        }

        public void bind(BonusDay day) {
            // A day is enabled only if it is alive and not closed, e.g. STATE_PENDING_REWARD
            // enables it, while STATE_UNAVAILABLE or zero disables it.
            boolean enabled = !day.isClosed() && day.isAvailable();
            vgMain.setEnabled(enabled);
            vgMain.setSelected(day.isSelected());
            ivCoin.setEnabled(enabled);
            ivCoin.setSelected(day.isSelected());
            btCheck.setEnabled(enabled);
            tvDays.setEnabled(enabled);
            tvDays.setSelected(day.isSelected());
            tvCoins.setEnabled(enabled);
            tvCoins.setSelected(day.isSelected());

            tvDays.setText(mContext.getString(R.string.purchase_bonusDaily_number, day.dayNum));
            // The price is cut to an int for display, so 12.0 shows as "12".
            tvCoins.setText(String.valueOf((int) day.getPrice()));
        }
    }
}
