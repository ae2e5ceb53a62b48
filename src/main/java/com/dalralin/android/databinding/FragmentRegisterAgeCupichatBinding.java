/*
 * Gives typed access to the age registration layout: inflate builds the view tree and passes its
 * root to bind, which finds the one required spinner and returns an instance holding root and
 * spinner, or throws naming the absent ID.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class FragmentRegisterAgeCupichatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner spAge;

  private FragmentRegisterAgeCupichatBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner spAge) {
    this.rootView = rootView;
    this.spAge = spAge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterAgeCupichatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterAgeCupichatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater build layout params from it,
    // and the explicit addView then attaches the root, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_register_age_cupichat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterAgeCupichatBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup stores its ID and breaks out of this labeled block, so the code after the
    // block runs only for a missing view and turns that ID into its resource name for the message.
    missingId: {
      Spinner spAge = ViewBindings.findChildViewById(rootView, R.id.sp_age);
      if (spAge == null) {
        id = R.id.sp_age;
        break missingId;
      }

      return new FragmentRegisterAgeCupichatBinding((ConstraintLayout) rootView, spAge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
