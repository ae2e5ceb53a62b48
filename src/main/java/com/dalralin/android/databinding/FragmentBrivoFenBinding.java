/*
 * Binds the hot-or-not fragment layout to typed fields. inflate builds the view tree from
 * R.layout.fragment_hot_or_not, and bind looks up the three required children and returns a
 * binding that holds them. Both inflate overloads end in bind. A layout that lacks any required
 * view therefore fails at creation with a NullPointerException naming that view's ID, so no field
 * is ever left null.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding for R.layout.fragment_hot_or_not. It uses the same IDs fl_hotContainer, iv_disLike and
 * iv_like as FragmentBrivoFenCupichatBinding. Lookups are confined to the rootView given to bind,
 * so the shared IDs resolve within one layout only.
 */
public final class FragmentBrivoFenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flHotContainer;

  @NonNull
  public final FloatingActionButton ivDisLike;

  @NonNull
  public final FloatingActionButton ivLike;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private FragmentBrivoFenBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flHotContainer, @NonNull FloatingActionButton ivDisLike,
      @NonNull FloatingActionButton ivLike) {
    this.rootView = rootView;
    this.flHotContainer = flHotContainer;
    this.ivDisLike = ivDisLike;
    this.ivLike = ivLike;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrivoFenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrivoFenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that fit it;
    // nothing is attached here. Attaching is done below, and attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_hot_or_not, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrivoFenBinding bind(@NonNull View rootView) {
    // id holds the last ID tried, so after a break it names the first missing view, checked in
    // field order.
    int id;
    missingId: {
      id = R.id.fl_hotContainer;
      FrameLayout flHotContainer = ViewBindings.findChildViewById(rootView, id);
      if (flHotContainer == null) {
        break missingId;
      }

      id = R.id.iv_disLike;
      FloatingActionButton ivDisLike = ViewBindings.findChildViewById(rootView, id);
      if (ivDisLike == null) {
        break missingId;
      }

      id = R.id.iv_like;
      FloatingActionButton ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentBrivoFenBinding((ConstraintLayout) rootView, flHotContainer, ivDisLike,
          ivLike);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
