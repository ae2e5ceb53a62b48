/*
 * Binds the item_bonus_daily_big layout, a LinearLayout root holding a button, an image and two
 * text views. inflate creates the tree and passes its root to bind. bind finds the four child
 * views by id in order and makes llMainContainer the root itself. A missing id stops binding with
 * a NullPointerException that names the first one absent.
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
import com.google.android.material.button.MaterialButton;

public final class ItemBonusDailyBigBinding implements ViewBinding {
  /**
   * Same object as llMainContainer, since bind casts the one root into both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btCheck;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final LinearLayout llMainContainer;

  @NonNull
  public final TextView tvCoins;

  @NonNull
  public final TextView tvDay;

  /**
   * Private, so instances come only from bind, with every view already checked.
   */
  private ItemBonusDailyBigBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btCheck, @NonNull ImageView ivCoin,
      @NonNull LinearLayout llMainContainer, @NonNull TextView tvCoins, @NonNull TextView tvDay) {
    this.rootView = rootView;
    this.btCheck = btCheck;
    this.ivCoin = ivCoin;
    this.llMainContainer = llMainContainer;
    this.tvCoins = tvCoins;
    this.tvDay = tvDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBonusDailyBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBonusDailyBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from adding the root. The addView below does it by hand, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bonus_daily_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBonusDailyBigBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so after a break id names the missing view.
    missingId: {
      id = R.id.bt_check;
      MaterialButton btCheck = ViewBindings.findChildViewById(rootView, id);
      if (btCheck == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      // Cast from the root between lookups. If the root is not a LinearLayout, this throws
      // ClassCastException even when bt_check and iv_coin were found, and before tv_coins and
      // tv_day are checked.
      LinearLayout llMainContainer = (LinearLayout) rootView;

      id = R.id.tv_coins;
      TextView tvCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvCoins == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      return new ItemBonusDailyBigBinding((LinearLayout) rootView, btCheck, ivCoin,
          llMainContainer, tvCoins, tvDay);
    }
    // getResourceName gives the missing id as package:type/name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
