/*
 * Wraps the google_ad_container layout, whose root FrameLayout is its only bound view. inflate
 * builds the tree and passes the root to bind, which looks up no ids and only casts the root.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalralin.android.R;

public final class GoogleAdContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, since bind assigns the one cast root to both fields.
   */
  @NonNull
  public final FrameLayout flAd;

  private GoogleAdContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flAd) {
    this.rootView = rootView;
    this.flAd = flAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleAdContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleAdContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from adding the root; the addView below does it, so attachToParent
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.google_ad_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleAdContainerBinding bind(@NonNull View rootView) {
    // With no ids to look up, a null root is the one case checked here. It throws a
    // NullPointerException with the message rootView before any cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout flAd = (FrameLayout) rootView;

    return new GoogleAdContainerBinding((FrameLayout) rootView, flAd);
  }
}
