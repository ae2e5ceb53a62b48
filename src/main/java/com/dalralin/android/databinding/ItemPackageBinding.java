/*
 * Inflates or wraps the item_package layout and holds typed references to its FrameLayout root and
 * nine child views. Both inflate overloads end in bind. bind looks up each child by id in a fixed
 * order and keeps the id it is currently trying. It builds the binding only when all nine are
 * found; otherwise it throws a NullPointerException naming the first missing id. The lookups are
 * those of ItemPackage2Binding without tv_save.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class ItemPackageBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is not llRoot, which is a separate child found by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flMostPopular;

  @NonNull
  public final LinearLayout flPriceSection;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPurchaseState;

  @NonNull
  public final TextView tvWaitMsg;

  /**
   * Private, so callers must go through bind, which guarantees all nine children exist before
   * construction.
   */
  private ItemPackageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flMostPopular,
      @NonNull LinearLayout flPriceSection, @NonNull ImageView ivCoin, @NonNull LinearLayout llRoot,
      @NonNull TextView tvDiscount, @NonNull TextView tvName, @NonNull TextView tvPrice,
      @NonNull TextView tvPurchaseState, @NonNull TextView tvWaitMsg) {
    this.rootView = rootView;
    this.flMostPopular = flMostPopular;
    this.flPriceSection = flPriceSection;
    this.ivCoin = ivCoin;
    this.llRoot = llRoot;
    this.tvDiscount = tvDiscount;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvPurchaseState = tvPurchaseState;
    this.tvWaitMsg = tvWaitMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached and the inflater has no container to
    // derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing false lets parent supply layout params but leaves attachment to
    // addView below. A true flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.item_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is reassigned before each lookup because the code after the block reads it to build the
      // error. With fl_mostPopular present and fl_priceSection absent, the error names
      // fl_priceSection.
      id = R.id.fl_mostPopular;
      // The generic return is cast on assignment, so a child of a different class under this id
      // throws ClassCastException instead of taking the break.
      FrameLayout flMostPopular = ViewBindings.findChildViewById(rootView, id);
      if (flMostPopular == null) {
        break missingId;
      }

      id = R.id.fl_priceSection;
      LinearLayout flPriceSection = ViewBindings.findChildViewById(rootView, id);
      if (flPriceSection == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_purchaseState;
      TextView tvPurchaseState = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseState == null) {
        break missingId;
      }

      id = R.id.tv_waitMsg;
      TextView tvWaitMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitMsg == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all nine lookups succeed. Any other root type
      // throws ClassCastException here.
      return new ItemPackageBinding((FrameLayout) rootView, flMostPopular, flPriceSection, ivCoin,
          llRoot, tvDiscount, tvName, tvPrice, tvPurchaseState, tvWaitMsg);
    }
    // Only reachable through a break. The message is built from the resource name, not the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
