/*
 * Binds the fragment_ada_show layout, rooted in a ConstraintLayout, to a holder exposing five
 * buttons, two FrameLayout containers and a Spinner. inflate produces the view tree and hands it
 * to bind. bind looks up all eight children in a fixed order and builds the holder only when each
 * one is present. The first missing child stops the lookup and raises a NullPointerException
 * carrying that child's resource name.
 */
package com.fenlavik.android.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavik.android.manager.R;

public final class FragmentAdaShowBinding implements ViewBinding {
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

  /**
   * Exposed only as a FrameLayout container; the binding adds nothing to it.
   */
  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final FrameLayout flNative;

  @NonNull
  public final Spinner spNativeType;

  /**
   * Private, so every instance passes through bind's lookups first; the constructor only stores
   * what it is given.
   */
  private FragmentAdaShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btShowAppOpenAds, @NonNull Button btShowBanner, @NonNull Button btShowInter,
      @NonNull Button btShowNative, @NonNull Button btShowReward, @NonNull FrameLayout flBanner,
      @NonNull FrameLayout flNative, @NonNull Spinner spNativeType) {
    this.rootView = rootView;
    this.btShowAppOpenAds = btShowAppOpenAds;
    this.btShowBanner = btShowBanner;
    this.btShowInter = btShowInter;
    this.btShowNative = btShowNative;
    this.btShowReward = btShowReward;
    this.flBanner = flBanner;
    this.flNative = flNative;
    this.spNativeType = spNativeType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdaShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdaShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters but never attaches. Attachment happens here
    // by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ada_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdaShowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. If both bt_showInter and sp_nativeType were missing, the
    // error would name bt_showInter, the first one reached.
    missingId: {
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

      id = R.id.fl_banner;
      FrameLayout flBanner = ViewBindings.findChildViewById(rootView, id);
      if (flBanner == null) {
        break missingId;
      }

      id = R.id.fl_native;
      FrameLayout flNative = ViewBindings.findChildViewById(rootView, id);
      if (flNative == null) {
        break missingId;
      }

      id = R.id.sp_nativeType;
      Spinner spNativeType = ViewBindings.findChildViewById(rootView, id);
      if (spNativeType == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentAdaShowBinding((ConstraintLayout) rootView, btShowAppOpenAds,
          btShowBanner, btShowInter, btShowNative, btShowReward, flBanner, flNative, spNativeType);
    }
    // id still holds the failed lookup's resource id, which getResourceName expands for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
