/*
 * Common base for the big and small package card holders. Subclasses fill a card from a
 * StorePackage and expose the status line that the adapter fills. The static helper turns two
 * micro prices into the sale percentage.
 */
package com.dalralin.android.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PackageViewHolder extends RecyclerView.ViewHolder {


    public PackageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract TextView getStatusText();


    public abstract void bind(StorePackage item, ProductActionListener listener);

    // Rounds the discount percentage up to the next multiple of 5
    public static int computeDiscountPercent(double basePrice, double discountedPrice) {

        // A discounted price above the base gives 0 instead of a negative percent.
        if (basePrice < discountedPrice) {
            return 0;
        } else {
            // Truncates before rounding. For example, 8,000,000 against 5,000,000 gives 37.5,
            // which truncates to 37 and rounds to 40. 8,000,000 against 7,000,000 gives 12.5,
            // which truncates to 12 and rounds to 15.
            int percent = (int)((basePrice - discountedPrice) / basePrice * (double)100);
            int remainder = percent % 10;
            if (remainder == 0 || remainder == 5) {
                return percent;
            } else if (remainder < 5) {
                return percent - remainder + 5;
            } else {
                return percent - remainder + 10;
            }
        }
    }
}
