/*
 * Binds four TextViews of partial_profile_personality under a LinearLayout root. inflate creates
 * the tree and passes it to bind, which searches for tv_location, tv_lookingFor, tv_purchaseState
 * and tv_sexuality in that fixed order. It throws a NullPointerException naming the first id it
 * cannot find. The fields have the same shape as PartialPersonalityBinding plus tvLocation, but
 * the two classes share no type beyond ViewBinding, so code written for one cannot accept the
 * other.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

@SuppressWarnings("all")
public final class PartialProfilePersonalityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLookingFor;

  @NonNull
  public final TextView tvPurchaseState;

  @NonNull
  public final TextView tvSexuality;

  private PartialProfilePersonalityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLocation, @NonNull TextView tvLookingFor,
      @NonNull TextView tvPurchaseState, @NonNull TextView tvSexuality) {
    this.rootView = rootView;
    this.tvLocation = tvLocation;
    this.tvLookingFor = tvLookingFor;
    this.tvPurchaseState = tvPurchaseState;
    this.tvSexuality = tvSexuality;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialProfilePersonalityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialProfilePersonalityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent only for layout parameters; the conditional addView
    // performs the attachment and needs parent to be non-null.
    View root = inflater.inflate(R.layout.partial_profile_personality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialProfilePersonalityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The search stops at the first miss. If both tv_location and tv_sexuality are missing, only
    // tv_location is reported, because the first break ends the block before the later lookups
    // run.
    missingId: {
      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_lookingFor;
      TextView tvLookingFor = ViewBindings.findChildViewById(rootView, id);
      if (tvLookingFor == null) {
        break missingId;
      }

      id = R.id.tv_purchaseState;
      TextView tvPurchaseState = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseState == null) {
        break missingId;
      }

      id = R.id.tv_sexuality;
      TextView tvSexuality = ViewBindings.findChildViewById(rootView, id);
      if (tvSexuality == null) {
        break missingId;
      }

      // The root cast comes only after all four lookups succeed, so a wrong root type surfaces as
      // ClassCastException only when every child is present.
      return new PartialProfilePersonalityBinding((LinearLayout) rootView, tvLocation,
          tvLookingFor, tvPurchaseState, tvSexuality);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name. It throws
    // Resources.NotFoundException if the id is not known to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
