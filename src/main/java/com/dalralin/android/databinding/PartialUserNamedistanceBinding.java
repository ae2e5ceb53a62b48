/*
 * Binds the partial_user_namedistance layout: an AppCompatImageView, two TextViews, and the root
 * LinearLayout, which is also exposed as llNamedistance. It has the fields of
 * PartialUserNameBinding plus ivRewardedVideoLabel. inflate creates the tree and delegates to
 * bind, which needs all three children present and otherwise throws a NullPointerException naming
 * the first one it cannot find.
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

@SuppressWarnings("all")
public final class PartialUserNamedistanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivRewardedVideoLabel;

  /**
   * This is the same object as rootView; bind takes it from the root cast.
   */
  @NonNull
  public final LinearLayout llNamedistance;

  @NonNull
  public final TextView tvAccNameAge;

  @NonNull
  public final TextView tvDistance;

  private PartialUserNamedistanceBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivRewardedVideoLabel, @NonNull LinearLayout llNamedistance,
      @NonNull TextView tvAccNameAge, @NonNull TextView tvDistance) {
    this.rootView = rootView;
    this.ivRewardedVideoLabel = ivRewardedVideoLabel;
    this.llNamedistance = llNamedistance;
    this.tvAccNameAge = tvAccNameAge;
    this.tvDistance = tvDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialUserNamedistanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialUserNamedistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, and addView below attaches the root when asked;
    // that path needs parent to be non-null.
    View root = inflater.inflate(R.layout.partial_user_namedistance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialUserNamedistanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is the image lookup, then the root cast, then tv_accNameAge and tv_distance. A
    // missing image is therefore reported before the root type is checked. A wrong root type with
    // the image present throws ClassCastException before either text view is searched.
    missingId: {
      id = R.id.iv_rewardedVideoLabel;
      AppCompatImageView ivRewardedVideoLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardedVideoLabel == null) {
        break missingId;
      }

      LinearLayout llNamedistance = (LinearLayout) rootView;

      id = R.id.tv_accNameAge;
      TextView tvAccNameAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAccNameAge == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object already held in llNamedistance.
      return new PartialUserNamedistanceBinding((LinearLayout) rootView, ivRewardedVideoLabel,
          llNamedistance, tvAccNameAge, tvDistance);
    }
    // id still holds whichever lookup failed, and getResourceName turns it into a readable name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
