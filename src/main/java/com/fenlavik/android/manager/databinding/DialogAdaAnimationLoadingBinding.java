/*
 * Binds the dialog_ada_animation_loading layout, a LinearLayout holding a LottieAnimationView and
 * a TextView, to a holder with one typed field for each. inflate creates the tree and hands it to
 * bind. bind looks up both children in a fixed order and builds the holder only when both are
 * found; otherwise it throws a NullPointerException naming the child that is missing.
 */
package com.fenlavik.android.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlavik.android.manager.R;

public final class DialogAdaAnimationLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView loadingText;

  private DialogAdaAnimationLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdaAnimationLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdaAnimationLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. The inflater never attaches, and attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_ada_animation_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdaAnimationLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are looked up in order and id keeps the last one tried, so a missing
      // animation_view is reported before loading_text is ever checked.
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      return new DialogAdaAnimationLoadingBinding((LinearLayout) rootView, animationView,
          loadingText);
    }
    // getResourceName turns the failing id into its full package:type/name form for the message.
    // It is reached only through a break, so id is always set by then.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
