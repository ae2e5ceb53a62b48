/*
 * Finds the three required views below the root of dialog_watch_ad_for_coins and keeps them with
 * the root in final fields. bind fails at once when any is missing, so code holding a binding can
 * use every field without a null check.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binds dialog_watch_ad_for_coins: the photo, the number of coins offered and the watch button.
 */
public final class DialogWatchAdForCoinsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCupidPhoto;

  @NonNull
  public final TextView tvBonusSize;

  @NonNull
  public final MaterialButton btnWatchAndEarnCoins;

  private DialogWatchAdForCoinsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCupidPhoto,
      @NonNull TextView tvBonusSize, @NonNull MaterialButton btnWatchAndEarnCoins) {
    this.rootView = rootView;
    this.ivCupidPhoto = ivCupidPhoto;
    this.tvBonusSize = tvBonusSize;
    this.btnWatchAndEarnCoins = btnWatchAndEarnCoins;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWatchAdForCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout params from the XML are not applied; whoever adds the view
    // supplies them.
    return bind(inflater.inflate(R.layout.dialog_watch_ad_for_coins, null, false));
  }

  @NonNull
  public static DialogWatchAdForCoinsBinding bind(@NonNull View rootView) {
    ImageView ivCupidPhoto = ViewBindings.findChildViewById(rootView, R.id.iv_cupid_photo);
    TextView tvBonusSize = ViewBindings.findChildViewById(rootView, R.id.tv_bonus_size);
    MaterialButton btnWatchAndEarnCoins = ViewBindings.findChildViewById(rootView, R.id.btn_watch_and_earn_coins);
    // All three are looked up first and checked together, so the message names the layout but not
    // which view is missing.
    if (ivCupidPhoto == null || tvBonusSize == null || btnWatchAndEarnCoins == null) {
      throw new NullPointerException("Missing required view in dialog_watch_ad_for_coins");
    }
    // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
    return new DialogWatchAdForCoinsBinding((LinearLayout) rootView, ivCupidPhoto, tvBonusSize, btnWatchAndEarnCoins);
  }
}
