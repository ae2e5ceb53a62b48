/*
 * Adapter for the coin package list. onCreateViewHolder picks a small or big card from the view
 * type, which is a CardSize ordinal. onBindViewHolder lets the holder fill the card, then looks up
 * the package's product in purchasesByProductId and shows that purchase's state in the holder's
 * status line. The listener and the purchase map are set from outside the class.
 */
package com.dalralin.android.purchase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonHelpers;

import com.android.billingclient.api.Purchase;

import java.util.Map;
import com.dalralin.android.R;

public final class PackageListAdapter extends BaseItemAdapter {
    public ProductActionListener listener;
    /**
     * Keys are product ids and values are billing Purchase objects. The map is read whenever a
     * bound package has product details.
     */
    public Map purchasesByProductId;



    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PackageViewHolder packageHolder = (PackageViewHolder)holder;
        StorePackage item = (StorePackage)this.getItemAt(position);

        if (item != null) {

        packageHolder.bind(item,listener);
        Map purchases = this.purchasesByProductId;
        TextView statusView = packageHolder.getStatusText();
        // Hidden first, so a recycled holder never keeps the status of an earlier package.
        statusView.setVisibility(View.GONE);

        Purchase purchase;

        // The secondary product's purchase is used when there is one, otherwise the primary's; a
        // package with no details shows no status.
        if (item.secondaryDetails != null) {
           purchase  = (Purchase)purchases.get(item.secondaryDetails.getProductId());
        } else {
            if (item.primaryDetails != null) {
                purchase = (Purchase)purchases.get(item.primaryDetails.getProductId());
            } else{
                purchase = null;
            }
        }

        if (purchase != null) {
            statusView.setVisibility(View.VISIBLE);
            // -65536 is the ARGB int 0xFFFF0000, opaque red. Pending and unknown states keep it,
            // and the purchased state overrides it with green.
            statusView.setTextColor(-65536);
            // 1 and 2 are the billing library's PURCHASED and PENDING states.
            switch (purchase.getPurchaseState()) {
                case 1:
                    statusView.setText(R.string.purchase_purchasedState_msg);
                    statusView.setTextColor (statusView.getResources().getColor(R.color.green));
                    break;
                case 2:
                    statusView.setText(R.string.purchase_pendingState_msg);
                    break;
                default:
                    statusView.setText(R.string.purchase_unknownState_msg);
            }
        }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        CardSize size;

        // Any view type other than SMALL's ordinal, including -1 for a missing item, gets the big
        // card.
        if (CardSize.SMALL.ordinal() == viewType) {
            size = CardSize.SMALL;
            } else {
            size = CardSize.BIG;
               }


        if (size == CardSize.BIG) {
            view = CommonHelpers.inflateView(parent, R.layout.package_big_item, parent, false);

            PackageViewHolder bigHolder = new BigPackageViewHolder(view);
            return bigHolder;
        } else {
            view = CommonHelpers.inflateView(parent, R.layout.package_small_item, parent, false);
            PackageViewHolder smallHolder = new PurchaseViewHolder(view);
            return smallHolder;
        }
    }
}
