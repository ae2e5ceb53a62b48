/*
 * Binds partial_coins, a LinearLayout root with a coin ImageView and a TextView found by id. Its
 * container field llCoinView is the root itself, so it needs no lookup. inflate builds the tree
 * and sends its root through bind, which throws when either child is absent.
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

public final class PartialCoinsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final LinearLayout llCoinView;

  @NonNull
  public final TextView tvCoins;

  private PartialCoinsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCoin,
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
  public static PartialCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is what reaches bind; parent, if supplied, only contributes layout params
    // unless attachToParent adds the root to it.
    View root = inflater.inflate(R.layout.partial_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialCoinsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_coin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      // The container is the cast root, so no id is assigned and no break can occur here; a
      // non-LinearLayout root throws ClassCastException.
      LinearLayout llCoinView = (LinearLayout) rootView;

      id = R.id.tv_coins;
      TextView tvCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvCoins == null) {
        break missingId;
      }

      // rootView fills both the root slot and llCoinView.
      return new PartialCoinsBinding((LinearLayout) rootView, ivCoin, llCoinView, tvCoins);
    }
    // id is iv_coin if the first lookup failed, or tv_coins if the first lookup succeeded and the
    // second failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
