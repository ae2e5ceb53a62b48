/*
 * Binds the partial_show_ads layout, a ConstraintLayout with five buttons, a Flow helper and a
 * Spinner. inflate inflates the layout, adds it to parent when attachToParent is true, and passes
 * it to bind. bind looks up all seven children by id and fills the public fields. getRoot returns
 * the root that was given to bind.
 */
package com.fenlavik.android.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavik.android.manager.R;

public final class PartialShowAdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btShowAppOpenAds;

  @NonNull
  public final Button btShowBanner;

  @NonNull
  public final Button btShowInter;

  @NonNull
  public final Button btShowNative;

  @NonNull
  public final Button btShowReward;

  @NonNull
  public final Flow flow;

  @NonNull
  public final Spinner spNativeType;

  private PartialShowAdsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btShowAppOpenAds, @NonNull Button btShowBanner, @NonNull Button btShowInter,
      @NonNull Button btShowNative, @NonNull Button btShowReward, @NonNull Flow flow,
      @NonNull Spinner spNativeType) {
    this.rootView = rootView;
    this.btShowAppOpenAds = btShowAppOpenAds;
    this.btShowBanner = btShowBanner;
    this.btShowInter = btShowInter;
    this.btShowNative = btShowNative;
    this.btShowReward = btShowReward;
    this.flow = flow;
    this.spNativeType = spNativeType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialShowAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialShowAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_show_ads, parent, false);
    // The inflater is given false and the view is added here instead, so a true attachToParent
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialShowAdsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the id last looked up.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first missing view. If bt_showBanner is
      // absent, id is left at R.id.bt_showBanner and the views after it are never looked up.
      id = R.id.bt_showAppOpenAds;
      Button btShowAppOpenAds = ViewBindings.findChildViewById(rootView, id);
      if (btShowAppOpenAds == null) {
        break missingId;
      }

      id = R.id.bt_showBanner;
      Button btShowBanner = ViewBindings.findChildViewById(rootView, id);
      if (btShowBanner == null) {
        break missingId;
      }

      id = R.id.bt_showInter;
      Button btShowInter = ViewBindings.findChildViewById(rootView, id);
      if (btShowInter == null) {
        break missingId;
      }

      id = R.id.bt_showNative;
      Button btShowNative = ViewBindings.findChildViewById(rootView, id);
      if (btShowNative == null) {
        break missingId;
      }

      id = R.id.bt_showReward;
      Button btShowReward = ViewBindings.findChildViewById(rootView, id);
      if (btShowReward == null) {
        break missingId;
      }

      // Flow is a ConstraintLayout helper, yet it is required here like the other children, so a
      // layout without it fails to bind.
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.sp_nativeType;
      Spinner spNativeType = ViewBindings.findChildViewById(rootView, id);
      if (spNativeType == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new PartialShowAdsBinding((ConstraintLayout) rootView, btShowAppOpenAds, btShowBanner,
          btShowInter, btShowNative, btShowReward, flow, spNativeType);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
