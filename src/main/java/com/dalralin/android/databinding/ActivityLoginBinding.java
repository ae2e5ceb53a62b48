/*
 * Looks up the one required child below the inflated root and keeps both views, failing at bind
 * time if the child is absent. inflate and bind differ only in where the root view comes from.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

/**
 * Binds activity_login: the frame that holds the register-or-login screens.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerPage;

  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerPage) {
    this.rootView = rootView;
    this.containerPage = containerPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from the XML; the caller sets them when adding
    // it.
    return bind(inflater.inflate(R.layout.activity_login, null, false));
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    FrameLayout containerPage = ViewBindings.findChildViewById(rootView, R.id.container_page);
    if (containerPage == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.container_page)));
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new ActivityLoginBinding((FrameLayout) rootView, containerPage);
  }
}
