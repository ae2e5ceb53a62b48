/*
 * Binds the activity_register_cupichat layout, whose root is a LinearLayout, to two typed fields:
 * a FrameLayout and a TextView. inflate builds the tree and passes its root to bind, which finds
 * both children by ID; the private constructor then stores them once, together with the root.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class ActivityRegisterCupichatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout llMainContainer;

  @NonNull
  public final TextView tvDebug;

  private ActivityRegisterCupichatBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout llMainContainer, @NonNull TextView tvDebug) {
    this.rootView = rootView;
    this.llMainContainer = llMainContainer;
    this.tvDebug = tvDebug;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterCupichatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterCupichatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so parent only lends layout parameters.
    // Passing true with a null parent calls addView on null.
    View root = inflater.inflate(R.layout.activity_register_cupichat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterCupichatBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    missingId: {
      // ll_mainContainer is searched first, so if both views are absent the error names it and not
      // tv_debug.
      id = R.id.ll_mainContainer;
      FrameLayout llMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMainContainer == null) {
        break missingId;
      }

      id = R.id.tv_debug;
      TextView tvDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvDebug == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups succeed.
      return new ActivityRegisterCupichatBinding((LinearLayout) rootView, llMainContainer, tvDebug);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
