/*
 * Holds typed references to three TextViews of the partial_personality layout, whose root is a
 * LinearLayout. inflate creates the tree from the layout resource and delegates to bind. bind
 * looks up tv_lookingFor, tv_purchaseState and tv_sexuality in that order and fails on the first
 * one that is absent. Callers reach the views through the final fields and use getRoot for the
 * container to place on screen.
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
public final class PartialPersonalityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLookingFor;

  @NonNull
  public final TextView tvPurchaseState;

  @NonNull
  public final TextView tvSexuality;

  private PartialPersonalityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLookingFor, @NonNull TextView tvPurchaseState,
      @NonNull TextView tvSexuality) {
    this.rootView = rootView;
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
  public static PartialPersonalityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialPersonalityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here, with attachment left to addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.partial_personality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialPersonalityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and stop at the first miss. If tv_lookingFor is found but
    // tv_purchaseState is not, id holds R.id.tv_purchaseState when the break exits, so that name
    // is reported and tv_sexuality is never searched.
    missingId: {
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

      // The root is cast only after all three children are found, so a non-LinearLayout root that
      // has every child throws ClassCastException rather than the missing-view exception.
      return new PartialPersonalityBinding((LinearLayout) rootView, tvLookingFor, tvPurchaseState,
          tvSexuality);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
