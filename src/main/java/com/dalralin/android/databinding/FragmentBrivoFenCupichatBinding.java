/*
 * Binds the Cupichat variant of the hot-or-not layout to typed fields. inflate builds
 * R.layout.fragment_hot_or_not_cupichat, and bind resolves its five required children into final
 * fields. Every path to an instance goes through bind. bind checks the views in a fixed order and
 * throws on the first one it cannot find, so a live binding never has a null field.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding for R.layout.fragment_hot_or_not_cupichat. It has the same three views as
 * FragmentBrivoFenBinding, plus iv_logo_icon and iv_setting, which are required as well.
 */
public final class FragmentBrivoFenCupichatBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flHotContainer;

  @NonNull
  public final FloatingActionButton ivDisLike;

  @NonNull
  public final FloatingActionButton ivLike;

  @NonNull
  public final AppCompatImageView ivLogoIcon;

  @NonNull
  public final AppCompatImageView ivSetting;

  /**
   * Private, so bind, which null-checks every view first, is the only way to build one.
   */
  private FragmentBrivoFenCupichatBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flHotContainer, @NonNull FloatingActionButton ivDisLike,
      @NonNull FloatingActionButton ivLike, @NonNull AppCompatImageView ivLogoIcon,
      @NonNull AppCompatImageView ivSetting) {
    this.rootView = rootView;
    this.flHotContainer = flHotContainer;
    this.ivDisLike = ivDisLike;
    this.ivLike = ivLike;
    this.ivLogoIcon = ivLogoIcon;
    this.ivSetting = ivSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrivoFenCupichatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it directly. With
   * false, the parent, if given, only shapes the root's layout params.
   */
  @NonNull
  public static FragmentBrivoFenCupichatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hot_or_not_cupichat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrivoFenCupichatBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to one shared error path, while id keeps the
    // ID that failed. The lookup order is fl_hotContainer, iv_disLike, iv_like, iv_logo_icon,
    // iv_setting.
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

      id = R.id.iv_logo_icon;
      AppCompatImageView ivLogoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoIcon == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast fails with ClassCastException if the
      // root is another view type.
      return new FragmentBrivoFenCupichatBinding((ConstraintLayout) rootView, flHotContainer,
          ivDisLike, ivLike, ivLogoIcon, ivSetting);
    }
    // For example, a layout without iv_setting gives "Missing required view with ID:
    // com.dalralin.android:id/iv_setting".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
