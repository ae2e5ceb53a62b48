/*
 * Binds partial_namedistance_cupichat, a LinearLayout root, also exposed as llNamedistance, that
 * contains an AppCompatImageView and a TextView found by id. bind resolves iv_rewardedVideoLabel
 * first, takes the root as the container, then resolves tv_accNameAge. It builds the binding only
 * when both lookups succeed, and otherwise throws naming the first absent id. Both inflate
 * overloads funnel into bind.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class PartialNamedistanceCupichatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivRewardedVideoLabel;

  @NonNull
  public final LinearLayout llNamedistance;

  @NonNull
  public final TextView tvAccNameAge;

  private PartialNamedistanceCupichatBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivRewardedVideoLabel, @NonNull LinearLayout llNamedistance,
      @NonNull TextView tvAccNameAge) {
    this.rootView = rootView;
    this.ivRewardedVideoLabel = ivRewardedVideoLabel;
    this.llNamedistance = llNamedistance;
    this.tvAccNameAge = tvAccNameAge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialNamedistanceCupichatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialNamedistanceCupichatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root instead of parent; the root is attached separately,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.partial_namedistance_cupichat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialNamedistanceCupichatBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_rewardedVideoLabel;
      // Checked first, so if both children are absent the exception names iv_rewardedVideoLabel.
      AppCompatImageView ivRewardedVideoLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardedVideoLabel == null) {
        break missingId;
      }

      // The container field is the root itself, taken without a lookup; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout llNamedistance = (LinearLayout) rootView;

      id = R.id.tv_accNameAge;
      TextView tvAccNameAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAccNameAge == null) {
        break missingId;
      }

      // rootView fills both the root and llNamedistance, so the two always refer to one view.
      return new PartialNamedistanceCupichatBinding((LinearLayout) rootView, ivRewardedVideoLabel,
          llNamedistance, tvAccNameAge);
    }
    // Only iv_rewardedVideoLabel or tv_accNameAge can reach this message, because the root cast
    // never breaks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
