/*
 * Inflates or wraps the item_package_small layout, whose root is a MaterialCardView. It holds
 * typed references to that root and thirteen views below it, among them a Flow helper and a
 * SaleView from the app's view package. Both inflate overloads route to bind. bind casts the root,
 * then looks up each id in a fixed order and stops at the first null. A failure is reported as a
 * NullPointerException carrying the missing id's resource name. The private constructor runs only
 * after every lookup succeeds.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.dalralin.android.view.SaleView;
import com.google.android.material.card.MaterialCardView;

public final class ItemPackageSmallBinding implements ViewBinding {
  /**
   * Holds the same view as cvRootContainer; bind passes the cast root for both.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cvRootContainer;

  @NonNull
  public final Flow flow;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ImageView ivSale;

  @NonNull
  public final ImageView ivTreasure;

  /**
   * Required like every other child: the lookup checks only that a view with this id exists and
   * can be cast to SaleView.
   */
  @NonNull
  public final SaleView saleView;

  @NonNull
  public final TextView tvCoins;

  @NonNull
  public final TextView tvGift;

  @NonNull
  public final TextView tvMostPopular;

  @NonNull
  public final TextView tvPriceNew;

  @NonNull
  public final TextView tvPriceOld;

  @NonNull
  public final TextView tvPurchaseState;

  @NonNull
  public final LinearLayout vgSalePriceContainer;

  /**
   * Private, so instances exist only after bind has found all thirteen children. rootView and
   * cvRootContainer are always the same object.
   */
  private ItemPackageSmallBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvRootContainer, @NonNull Flow flow, @NonNull ImageView ivBg,
      @NonNull ImageView ivCoin, @NonNull ImageView ivSale, @NonNull ImageView ivTreasure,
      @NonNull SaleView saleView, @NonNull TextView tvCoins, @NonNull TextView tvGift,
      @NonNull TextView tvMostPopular, @NonNull TextView tvPriceNew, @NonNull TextView tvPriceOld,
      @NonNull TextView tvPurchaseState, @NonNull LinearLayout vgSalePriceContainer) {
    this.rootView = rootView;
    this.cvRootContainer = cvRootContainer;
    this.flow = flow;
    this.ivBg = ivBg;
    this.ivCoin = ivCoin;
    this.ivSale = ivSale;
    this.ivTreasure = ivTreasure;
    this.saleView = saleView;
    this.tvCoins = tvCoins;
    this.tvGift = tvGift;
    this.tvMostPopular = tvMostPopular;
    this.tvPriceNew = tvPriceNew;
    this.tvPriceOld = tvPriceOld;
    this.tvPurchaseState = tvPurchaseState;
    this.vgSalePriceContainer = vgSalePriceContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackageSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the card has no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackageSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always passed false. Attachment is done by addView below, so bind gets the
    // card itself whether attached or not. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_package_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackageSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root of another type fails with
      // ClassCastException before any missing child could be reported.
      MaterialCardView cvRootContainer = (MaterialCardView) rootView;

      // Lookups follow the constructor's parameter order. When several ids are missing, only the
      // first, starting from flow, reaches the exception.
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.iv_sale;
      ImageView ivSale = ViewBindings.findChildViewById(rootView, id);
      if (ivSale == null) {
        break missingId;
      }

      id = R.id.iv_treasure;
      ImageView ivTreasure = ViewBindings.findChildViewById(rootView, id);
      if (ivTreasure == null) {
        break missingId;
      }

      id = R.id.saleView;
      // As with the other lookups, the result is cast on assignment, so a view of another class
      // with this id throws ClassCastException rather than breaking out.
      SaleView saleView = ViewBindings.findChildViewById(rootView, id);
      if (saleView == null) {
        break missingId;
      }

      id = R.id.tv_coins;
      TextView tvCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvCoins == null) {
        break missingId;
      }

      id = R.id.tv_gift;
      TextView tvGift = ViewBindings.findChildViewById(rootView, id);
      if (tvGift == null) {
        break missingId;
      }

      id = R.id.tv_mostPopular;
      TextView tvMostPopular = ViewBindings.findChildViewById(rootView, id);
      if (tvMostPopular == null) {
        break missingId;
      }

      id = R.id.tv_priceNew;
      TextView tvPriceNew = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNew == null) {
        break missingId;
      }

      id = R.id.tv_priceOld;
      TextView tvPriceOld = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOld == null) {
        break missingId;
      }

      id = R.id.tv_purchaseState;
      TextView tvPurchaseState = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseState == null) {
        break missingId;
      }

      id = R.id.vg_salePriceContainer;
      LinearLayout vgSalePriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (vgSalePriceContainer == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views.
      return new ItemPackageSmallBinding((MaterialCardView) rootView, cvRootContainer, flow, ivBg,
          ivCoin, ivSale, ivTreasure, saleView, tvCoins, tvGift, tvMostPopular, tvPriceNew,
          tvPriceOld, tvPurchaseState, vgSalePriceContainer);
    }
    // Reached only via break. id holds the failed lookup's id; for example, a missing saleView
    // yields its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
