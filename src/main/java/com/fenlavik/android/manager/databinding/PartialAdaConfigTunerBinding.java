/*
 * Binds the partial_ada_config_tuner layout, rooted in a ConstraintLayout, to a holder exposing
 * three checkboxes and a Flow helper. It can be used on its own through inflate.
 * FragmentAdaHomeBinding also uses it by passing its include's root view to bind. In both cases
 * bind checks each required child in order and throws a NullPointerException naming the first one
 * missing.
 */
package com.fenlavik.android.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavik.android.manager.R;

public final class PartialAdaConfigTunerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbStubAppOpenAds;

  @NonNull
  public final CheckBox cbStubInter;

  @NonNull
  public final CheckBox cbStubReward;

  /**
   * The Flow helper is looked up like any child view, so it must carry the flow id within this
   * layout.
   */
  @NonNull
  public final Flow flow;

  private PartialAdaConfigTunerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbStubAppOpenAds, @NonNull CheckBox cbStubInter,
      @NonNull CheckBox cbStubReward, @NonNull Flow flow) {
    this.rootView = rootView;
    this.cbStubAppOpenAds = cbStubAppOpenAds;
    this.cbStubInter = cbStubInter;
    this.cbStubReward = cbStubReward;
    this.flow = flow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialAdaConfigTunerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialAdaConfigTunerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.partial_ada_config_tuner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialAdaConfigTunerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup, so on failure it names exactly the child that was not
      // found.
      id = R.id.cb_stubAppOpenAds;
      CheckBox cbStubAppOpenAds = ViewBindings.findChildViewById(rootView, id);
      if (cbStubAppOpenAds == null) {
        break missingId;
      }

      id = R.id.cb_stubInter;
      CheckBox cbStubInter = ViewBindings.findChildViewById(rootView, id);
      if (cbStubInter == null) {
        break missingId;
      }

      id = R.id.cb_stubReward;
      CheckBox cbStubReward = ViewBindings.findChildViewById(rootView, id);
      if (cbStubReward == null) {
        break missingId;
      }

      // Checked last, so a layout missing both a checkbox and flow reports the checkbox.
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      // When reached through an include, the view passed in must itself be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new PartialAdaConfigTunerBinding((ConstraintLayout) rootView, cbStubAppOpenAds,
          cbStubInter, cbStubReward, flow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
