/*
 * Holds and fills the views of a large store package card. bind sizes the coin image from the
 * catalog and routes clicks through PackageClickListener. It shows the hot badge and outline, the
 * gift bonus and the coin label. It then shows either a single price or a regular-plus-discounted
 * pair with a sale label, and loads the coin drawable by a name built at runtime. getStatusText
 * gives PackageListAdapter the status line, which the adapter fills after bind returns.
 */
package com.dalralin.android.purchase;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import app.theme3.ThemeUtils;

import java.util.Locale;
import com.dalralin.android.R;

public final class BigPackageViewHolder extends PackageViewHolder {
    public final TextView badgeText;
    public final TextView coinsText;
    public final TextView bonusText;
    public final LinearLayout priceContainer;
    public final ImageView extraIcon;
    public final TextView secondPriceText;
    public final ImageView coinImage;
    public final ImageView badgeIcon;
    public final MaterialCardView card;
    public final TextView priceText;
    /**
     * Not touched by bind; PackageListAdapter sets its text, color and visibility.
     */
    public final TextView statusText;

    public BigPackageViewHolder(View view) {
        super(view);

        this.coinImage = view.findViewById(R.id.iv_coin_image);
        this.extraIcon = view.findViewById(R.id.iv_extra);
        this.badgeIcon = view.findViewById(R.id.iv_badge);
        this.badgeText = view.findViewById(R.id.tv_badge_text);
        this.priceContainer = view.findViewById(R.id.ll_price_container);
        this.statusText = view.findViewById(R.id.tv_status_text);
        this.coinsText = view.findViewById(R.id.tv_label);
        this.bonusText = view.findViewById(R.id.tv_bonus_text);
        this.priceText = view.findViewById(R.id.tv_price_text);
        this.secondPriceText = view.findViewById(R.id.tv_second_price);
        this.card = view.findViewById(R.id.cv_package);
    }

    @Override
    public final void bind(final StorePackage item, final ProductActionListener listener) {
        // The catalog gives the height in dp, and it is converted to pixels on every bind.
        int maxHeight = ThemeUtils.dpToPx(PurchaseCatalog.INSTANCE.coinsImageMaxHeightDp);

        this.coinImage.setMaxHeight(maxHeight);
        // Each click records an analytics click and then passes this package to the listener, if
        // one is set.
        this.itemView.setOnClickListener(new PackageClickListener(listener,item,0));

        boolean isHot = item.hot;
        this.badgeText.setVisibility(isHot ? View.VISIBLE : View.GONE);
         this.badgeIcon.setVisibility(isHot ? View.VISIBLE : View.GONE);
        int strokeWidth;
        // Hot packages get a 3 dp card outline; all others get none, which clears the outline a
        // recycled holder may carry.
        if (isHot) {
            strokeWidth = ThemeUtils.dpToPx(3);
        } else {
            strokeWidth = 0;
        }

        this.card.setStrokeWidth(strokeWidth);
        int gift = item.giftCoins;
        this.bonusText.setVisibility(gift > 0 ? View.VISIBLE : View.GONE);
        if (gift > 0) {
            this.bonusText.setText(String.format(Locale.getDefault(), "+%d", gift));
        }


        TextView coinsView = this.coinsText;
        String coinsLabel;

        // With a gift, the label is just the number, for example 1150 beside "+100". Without a
        // gift, the coins string resource formats the count.
        if (gift > 0) {
            coinsLabel = String.valueOf(item.coins);
            coinsView.setText(coinsLabel);
        } else {
            coinsLabel = this.itemView.getContext().getString(R.string.purchase_coinsAmount_msg, item.coins);

            coinsView.setText(coinsLabel);
        }

        // If there are no primary details, none of the price views are changed.
        if (item.primaryDetails != null) {
            int secondaryDetails;
            // With both details, priceText shows the primary price and secondPriceText shows the
            // secondary price, and the extra icon and price container are made visible.
            if (item.secondaryDetails != null) {
                secondaryDetails = View.VISIBLE;
                this.extraIcon.setVisibility(secondaryDetails);
                this.priceText.setText(item.primaryDetails.getOneTimePurchaseOfferDetails()
                        .getFormattedPrice());
                this.secondPriceText.setText(item.secondaryDetails.getOneTimePurchaseOfferDetails()
                        .getFormattedPrice());
                this.priceText.setVisibility(View.VISIBLE);
                this.priceContainer.setVisibility(View.VISIBLE);
                // The label text is only built and posted while the container holds at most one
                // child. Example: primary 4,990,000 micros and secondary 2,990,000 micros give
                // 40.08 percent, which truncates to 40 and stays 40.
                if (this.priceContainer.getChildCount() <= 1) {
                    double basePrice = item.primaryDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                    double discountedPrice = item.secondaryDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();

                    int discountPercent = PackageViewHolder.computeDiscountPercent(basePrice, discountedPrice);
                    String labelText = this.itemView.getResources().getString(R.string.str_sale_label, discountPercent);
                    this.itemView.post(new TaskRunnable(0, this, labelText));
                }
            } else {
                this.priceContainer.setVisibility(View.GONE);
                this.extraIcon.setVisibility(View.GONE);
                this.secondPriceText.setText(item.primaryDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                this.priceText.setVisibility(View.GONE);
            }
        }

        // Drawable name is "ic_coins_<type>_<image>"
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append("ic_coins_");
        nameBuilder.append(PurchaseCatalog.INSTANCE.coinsImageType);
        nameBuilder.append("_");
        nameBuilder.append(item.coinsImage);
        String drawableName = nameBuilder.toString();
        Locale locale = Locale.US;
        ImageView coinView = this.coinImage;
        Resources resources = this.itemView.getResources();
        String packageName = this.itemView.getContext().getPackageName();
        // getIdentifier returns 0 when no drawable has that name, for example for a coinsImage
        // value that has no matching drawable.
        int imageRes = resources.getIdentifier(drawableName, "drawable", packageName);
        coinView.setImageResource(imageRes);


    }


    @Override
    public final TextView getStatusText() {
        return this.statusText;
    }
}
