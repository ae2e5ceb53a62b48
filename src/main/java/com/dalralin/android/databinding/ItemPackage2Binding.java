/*
 * Inflates or wraps the item_package_2 layout and holds typed references to its FrameLayout root
 * and ten child views. Both inflate overloads route to bind. bind looks up each child below the
 * root in a fixed order and records the id being tried. It then either constructs the binding or
 * throws a NullPointerException naming the first missing id. None of the public fields is the root
 * itself, because ll_root is looked up as a child. The fields match ItemPackageBinding plus
 * tvSave.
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

public final class ItemPackage2Binding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind stores the passed view here after casting it to
   * FrameLayout.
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
  public final TextView tvSave;

  @NonNull
  public final TextView tvWaitMsg;

  /**
   * Private so that only bind can create an instance, and only after all ten lookups succeed;
   * every field is therefore non-null.
   */
  private ItemPackage2Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout flMostPopular,
      @NonNull LinearLayout flPriceSection, @NonNull ImageView ivCoin, @NonNull LinearLayout llRoot,
      @NonNull TextView tvDiscount, @NonNull TextView tvName, @NonNull TextView tvPrice,
      @NonNull TextView tvPurchaseState, @NonNull TextView tvSave, @NonNull TextView tvWaitMsg) {
    this.rootView = rootView;
    this.flMostPopular = flMostPopular;
    this.flPriceSection = flPriceSection;
    this.ivCoin = ivCoin;
    this.llRoot = llRoot;
    this.tvDiscount = tvDiscount;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvPurchaseState = tvPurchaseState;
    this.tvSave = tvSave;
    this.tvWaitMsg = tvWaitMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackage2Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, and the inflated root is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here. Attaching happens through addView below, so the same
    // root view is returned and bound either way. With attachToParent true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.item_package_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackage2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // findChildViewById returns null when no view below the root has this id. Its generic result
      // is cast to the declared type on assignment, so a view of another type under this id throws
      // ClassCastException instead of breaking out.
      id = R.id.fl_mostPopular;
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

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_waitMsg;
      TextView tvWaitMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitMsg == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a FrameLayout therefore
      // fails with ClassCastException only when every child was found; otherwise the missing-id
      // exception comes first.
      return new ItemPackage2Binding((FrameLayout) rootView, flMostPopular, flPriceSection, ivCoin,
          llRoot, tvDiscount, tvName, tvPrice, tvPurchaseState, tvSave, tvWaitMsg);
    }
    // Reached only through a break. id still holds the last id assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
