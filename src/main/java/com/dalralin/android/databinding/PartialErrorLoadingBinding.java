/*
 * Binds partial_error_loading, whose only bound view is its LinearLayout root, exposed both
 * through getRoot and as llErrorContainer. bind performs no id lookups, so it can never report a
 * missing view; it only rejects a null root.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalralin.android.R;

public final class PartialErrorLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llErrorContainer;

  private PartialErrorLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llErrorContainer) {
    this.rootView = rootView;
    this.llErrorContainer = llErrorContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialErrorLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialErrorLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the returned view is the inflated root; parent, if given, supplies layout params
    // and receives the root only when attachToParent is true.
    View root = inflater.inflate(R.layout.partial_error_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialErrorLoadingBinding bind(@NonNull View rootView) {
    // The guard runs before the cast, so a null root fails with a NullPointerException naming
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container field is the root itself, and a root of any other type throws
    // ClassCastException here.
    LinearLayout llErrorContainer = (LinearLayout) rootView;

    return new PartialErrorLoadingBinding((LinearLayout) rootView, llErrorContainer);
  }
}
