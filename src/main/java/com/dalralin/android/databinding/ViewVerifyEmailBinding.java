/*
 * Binds into a parent supplied by the caller: the layout is added under it and the parent itself
 * becomes the root that getRoot returns. bind looks the two buttons up one after the other and
 * stops at the first that is missing.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binds view_verify_email inside the view that holds it: the close button and the get-coins
 * button.
 */
public final class ViewVerifyEmailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final MaterialButton getCoinsButton;

  private ViewVerifyEmailBinding(@NonNull View rootView, @NonNull ImageView closeButton,
      @NonNull MaterialButton getCoinsButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.getCoinsButton = getCoinsButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into the parent, which becomes the binding's root. */
  @NonNull
  public static ViewVerifyEmailBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // attachToRoot is true, so the inflated views are added to parent, and parent is what bind
    // then searches.
    inflater.inflate(R.layout.view_verify_email, parent, true);
    return bind(parent);
  }

  @NonNull
  public static ViewVerifyEmailBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so the exception names the one that failed: with the
    // close button found and get_coins_button missing, the message names get_coins_button.
    int id = R.id.close_button;
    ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
    if (closeButton != null) {
      id = R.id.get_coins_button;
      MaterialButton getCoinsButton = ViewBindings.findChildViewById(rootView, id);
      if (getCoinsButton != null) {
        return new ViewVerifyEmailBinding(rootView, closeButton, getCoinsButton);
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
