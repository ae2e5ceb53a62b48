/*
 * Binds one StorePackage to a purchase card. The constructor looks up each child view once. bind
 * reads the shared PurchaseCatalog for coin-art type and maximum height, wires the click listener,
 * toggles the hot highlight and gift bonus, and fills prices from the package's product details.
 * It then resolves the coin drawable by name. getStatusText hands the title view to the
 * PackageViewHolder base.
 */
package com.dalralin.android.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme3.ThemeUtils;

import com.android.billingclient.api.ProductDetails;
import com.dalralin.android.R;
import com.dalralin.android.view.SaleView;
import com.google.android.material.card.MaterialCardView;

import java.util.Locale;

/**
 * Renders a single purchase card with bonuses, sale labels, formatted prices, and dynamic coin art
 * identifiers based on catalog configuration.
 */
public final class PurchaseViewHolder extends PackageViewHolder {

    public final TextView titleText;
    public final TextView amountText;
    public final TextView bonusAmountText;
    public final TextView priceText;
    public final TextView oldPriceText;
    public final TextView bonusLabel;
    public final ImageView coinImage;
    public final ImageView discountIcon;
    public final ImageView bonusIcon;
    public final MaterialCardView cardView;
    public final SaleView saleView;

    public PurchaseViewHolder(View view) {
        super(view);

        coinImage = view.findViewById(R.id.item_purchase_image);
        discountIcon = view.findViewById(R.id.item_purchase_discount_icon);
        bonusIcon = view.findViewById(R.id.item_purchase_bonus_icon);
        saleView = view.findViewById(R.id.item_purchase_sale_view);
        bonusLabel = view.findViewById(R.id.item_purchase_bonus_label);
        amountText = view.findViewById(R.id.item_purchase_amount_text);
        bonusAmountText = view.findViewById(R.id.item_purchase_bonus_amount);
        titleText = view.findViewById(R.id.item_purchase_label_text);
        oldPriceText = view.findViewById(R.id.item_purchase_price_1_text);
        priceText = view.findViewById(R.id.item_purchase_price_2_text);
        cardView = view.findViewById(R.id.item_purchase_action_layout);
    }

    @Override
    public final void bind(StorePackage pkg, ProductActionListener listener) {
        PurchaseCatalog catalog = PurchaseCatalog.INSTANCE;

        // The catalog value is in dp and is converted to pixels, so a max height of 300 caps the
        // art at 300dp on any screen density.
        coinImage.setMaxHeight(ThemeUtils.dpToPx(catalog.coinsImageMaxHeightDp));

        itemView.setOnClickListener(new PackageClickListener(listener, pkg, 1));

        // A hot package shows the bonus label and icon and gets a 3dp card border; a package that
        // is not hot hides both and sets the stroke width to 0.
        bonusLabel.setVisibility(pkg.hot ? View.VISIBLE : View.GONE);
        bonusIcon.setVisibility(pkg.hot ? View.VISIBLE : View.GONE);
        cardView.setStrokeWidth(pkg.hot ? ThemeUtils.dpToPx(3) : 0);

        // Gift coins above zero appear as, for example, "+50" for giftCoins 50; zero or a negative
        // value hides the bonus text.
        int bonus = pkg.giftCoins;
        bonusAmountText.setVisibility(bonus > 0 ? View.VISIBLE : View.GONE);
        if (bonus > 0) {
            bonusAmountText.setText(String.format(Locale.getDefault(), "+%d", bonus));
        }

        String balance = String.valueOf(pkg.coins);
        amountText.setText(balance);

        // When primaryDetails is null, the price, old-price and sale views are left as they are.
        if (pkg.primaryDetails != null) {
            // With both offers, the primary price goes to oldPriceText and the secondary price to
            // priceText. The sale label gets the percentage that computeDiscountPercent returns
            // for the two micro amounts, which are prices in millionths of a currency unit.
            if (pkg.secondaryDetails != null) {
                discountIcon.setVisibility(View.VISIBLE);
                saleView.setVisibility(View.VISIBLE);
                int discountPercentage = computeDiscountPercent(
                        pkg.primaryDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros(),
                        pkg.secondaryDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                saleView.setText1(itemView.getContext().getString(R.string.str_sale_label, discountPercentage));
                oldPriceText.setText(pkg.primaryDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                priceText.setText(pkg.secondaryDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                oldPriceText.setVisibility(View.VISIBLE);
            } else {
                // A single offer shows only its price and hides the old price and every sale
                // marker.
                discountIcon.setVisibility(View.GONE);
                saleView.setVisibility(View.GONE);
                priceText.setText(pkg.primaryDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                oldPriceText.setVisibility(View.GONE);
            }
        }

        // Locale.US keeps the digits ASCII so the name matches a resource; for example, type 1 and
        // coinsImage 4 give ic_coins_1_4, which is then looked up among the app's drawables by
        // name.
        String formattedImageName =
                String.format(Locale.US, "ic_coins_%d_%d", catalog.coinsImageType, pkg.coinsImage);
        int drawableId = itemView.getResources().getIdentifier(
                formattedImageName,
                "drawable",
                itemView.getContext().getPackageName());
        coinImage.setImageResource(drawableId);
    }

    @Override
    public final TextView getStatusText() {
        return titleText;
    }
}
