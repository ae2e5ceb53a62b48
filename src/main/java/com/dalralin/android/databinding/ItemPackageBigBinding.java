/*
 * Inflates or wraps the item_package_big layout, whose root is a MaterialCardView. It holds typed
 * references to that root and fourteen views below it, including a ConstraintLayout Flow helper.
 * Both inflate overloads route to bind, which casts the root first and then looks up each id in a
 * fixed order. The first lookup that returns null leaves the labelled block, and that id is
 * reported in a NullPointerException. Only when every lookup succeeds is the private constructor
 * called, so a built binding never holds a null field. ItemPackageSmallBinding binds a similar
 * card that has a saleView in place of llSaleText and has no vgSaleAndPopular.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPackageBigBinding implements ViewBinding {
  /**
   * Same object as cvRootContainer, since bind passes the cast root for both.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cvRootContainer;

  /**
   * Flow is a ConstraintLayout helper that positions the views it references rather than drawing
   * content, yet it is required and found by id like any other child.
   */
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

  @NonNull
  public final LinearLayout llSaleText;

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
  public final FrameLayout vgSaleAndPopular;

  @NonNull
  public final LinearLayout vgSalePriceContainer;

  /**
   * Takes the root twice, as rootView and cvRootContainer. In bind, both arguments are the same
   * cast view.
   */
  private ItemPackageBigBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvRootContainer, @NonNull Flow flow, @NonNull ImageView ivBg,
      @NonNull ImageView ivCoin, @NonNull ImageView ivSale, @NonNull ImageView ivTreasure,
      @NonNull LinearLayout llSaleText, @NonNull TextView tvCoins, @NonNull TextView tvGift,
      @NonNull TextView tvMostPopular, @NonNull TextView tvPriceNew, @NonNull TextView tvPriceOld,
      @NonNull TextView tvPurchaseState, @NonNull FrameLayout vgSaleAndPopular,
      @NonNull LinearLayout vgSalePriceContainer) {
    this.rootView = rootView;
    this.cvRootContainer = cvRootContainer;
    this.flow = flow;
    this.ivBg = ivBg;
    this.ivCoin = ivCoin;
    this.ivSale = ivSale;
    this.ivTreasure = ivTreasure;
    this.llSaleText = llSaleText;
    this.tvCoins = tvCoins;
    this.tvGift = tvGift;
    this.tvMostPopular = tvMostPopular;
    this.tvPriceNew = tvPriceNew;
    this.tvPriceOld = tvPriceOld;
    this.tvPurchaseState = tvPurchaseState;
    this.vgSaleAndPopular = vgSaleAndPopular;
    this.vgSalePriceContainer = vgSalePriceContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackageBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the card is created detached and without layout
    // params derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackageBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The explicit addView below does the attaching
    // instead, so bind receives the card itself either way. attachToParent true with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.item_package_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackageBigBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a MaterialCardView throws
      // ClassCastException even if children are also missing.
      MaterialCardView cvRootContainer = (MaterialCardView) rootView;

      // Lookups run in the constructor's parameter order. If several ids are absent, only the
      // first one met, starting from flow, is named in the exception.
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      // Each result is cast to the declared type on assignment, so a view of the wrong class under
      // this id raises ClassCastException rather than the missing-id exception.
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

      id = R.id.ll_saleText;
      LinearLayout llSaleText = ViewBindings.findChildViewById(rootView, id);
      if (llSaleText == null) {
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

      id = R.id.vg_saleAndPopular;
      FrameLayout vgSaleAndPopular = ViewBindings.findChildViewById(rootView, id);
      if (vgSaleAndPopular == null) {
        break missingId;
      }

      id = R.id.vg_salePriceContainer;
      LinearLayout vgSalePriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (vgSalePriceContainer == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views. rootView and cvRootContainer
      // receive the same object.
      return new ItemPackageBigBinding((MaterialCardView) rootView, cvRootContainer, flow, ivBg,
          ivCoin, ivSale, ivTreasure, llSaleText, tvCoins, tvGift, tvMostPopular, tvPriceNew,
          tvPriceOld, tvPurchaseState, vgSaleAndPopular, vgSalePriceContainer);
    }
    // Only reached via break, so id holds the failed lookup's id. For example, if tv_gift is
    // absent, the message ends with tv_gift's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
