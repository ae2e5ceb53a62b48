/*
 * Binds rows of purchasable bonus packs and picks the small or regular button layout from the
 * item's view type. Each row is enabled by its flags and shows its selection state. The value line
 * shows the quantity through a formatted string, and the label shows the value truncated to an
 * int.
 */
package com.dalralin.android.bonus;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.text.CommonHelpers;

import com.dalralin.android.R;
import com.dalralin.android.purchase.BaseItemAdapter;

public final class BonusPurchaseAdapter extends BaseItemAdapter {
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BonusButtonViewHolder bonusButtonViewHolder = (BonusButtonViewHolder) viewHolder;
        PurchasableBonus purchasableBonus = (PurchasableBonus) getItemAt(position);
        if (purchasableBonus == null) {
            // A position with no item leaves the recycled row showing whatever it last held.
            return;
        }
        boolean enabled = true;
        // Disabled if bit 2 or 32 (mask 34) is set, or none of 1, 8, 16 (mask 25). Example: flags
        // 1 is enabled, flags 2 and flags 4 are both disabled.
        if (purchasableBonus.hasFlag(34) || !purchasableBonus.hasFlag(25)) {
            enabled = false;
        }
        ViewGroup viewGroup = bonusButtonViewHolder.container;
        viewGroup.setEnabled(enabled);
        viewGroup.setSelected(purchasableBonus.selected);
        ImageView imageView = bonusButtonViewHolder.icon;
        imageView.setEnabled(enabled);
        imageView.setSelected(purchasableBonus.selected);
        MaterialButton materialButton = bonusButtonViewHolder.actionButton;
        // The action button gets only the enabled state, not the selected state.
        materialButton.setEnabled(enabled);
        TextView valueView = bonusButtonViewHolder.valueView;
        valueView.setEnabled(enabled);
        valueView.setSelected(purchasableBonus.selected);
        TextView titleView = bonusButtonViewHolder.titleView;
        titleView.setEnabled(enabled);
        titleView.setSelected(purchasableBonus.selected);
        valueView.setText(bonusButtonViewHolder.adapter.context.getString(R.string.purchase_bonusDaily_number, Integer.valueOf(purchasableBonus.quantity)));
        titleView.setText(String.valueOf((int) purchasableBonus.value));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type comes from PurchasableBonus.getViewType, which is the product id; only
        // BonusSize.Small gets the small layout.
        return new BonusButtonViewHolder(this, CommonHelpers.inflateView(viewGroup, viewType == BonusSize.Small.id ? R.layout.bonus_button_item_small : R.layout.bonus_button_item, viewGroup, false));
    }
}
