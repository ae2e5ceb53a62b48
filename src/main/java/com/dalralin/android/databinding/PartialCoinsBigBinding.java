/*
 * Binds partial_coins_big, a LinearLayout root holding an ImageView and a TextView. bind finds
 * iv_coin and tv_coins by id. llCoinView is the root itself rather than a child, so llCoinView and
 * getRoot() return the same object. Both inflate overloads create the tree and pass its root to
 * bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class PartialCoinsBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final LinearLayout llCoinView;

  @NonNull
  public final TextView tvCoins;

  private PartialCoinsBigBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCoin,
      @NonNull LinearLayout llCoinView, @NonNull TextView tvCoins) {
    this.rootView = rootView;
    this.ivCoin = ivCoin;
    this.llCoinView = llCoinView;
    this.tvCoins = tvCoins;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialCoinsBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialCoinsBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new root rather than parent, which is used only for layout params; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.partial_coins_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialCoinsBigBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_coin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      // No lookup here because this field is the root; a root that is not a LinearLayout throws
      // ClassCastException here rather than taking the missing-view path.
      LinearLayout llCoinView = (LinearLayout) rootView;

      id = R.id.tv_coins;
      TextView tvCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvCoins == null) {
        break missingId;
      }

      // The same root reference is passed twice, once as the root and once as llCoinView.
      return new PartialCoinsBigBinding((LinearLayout) rootView, ivCoin, llCoinView, tvCoins);
    }
    // Only iv_coin or tv_coins can be named here, since those are the only lookups that break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
