/*
 * Binds the email and password registration layout, exposing both text input wrappers and the edit
 * fields inside them. inflate produces the tree and delegates to bind, which resolves the four
 * views by ID and returns an instance only when all are present, otherwise throwing with the name
 * of the first missing one.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentRegisterEmailpassCupichatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up at any depth below the root, so nesting inside tilEmail does not hinder the lookup;
   * the field and its wrapper are separate objects.
   */
  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilPassword;

  private FragmentRegisterEmailpassCupichatBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etPassword,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilPassword) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.tilEmail = tilEmail;
    this.tilPassword = tilPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterEmailpassCupichatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterEmailpassCupichatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register_emailpass_cupichat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterEmailpassCupichatBinding bind(@NonNull View rootView) {
    int id;
    // Edit fields are checked before their wrappers; with both et_password and til_email absent,
    // the message names et_password because the search stops at the first gap.
    missingId: {
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, R.id.et_email);
      if (etEmail == null) {
        id = R.id.et_email;
        break missingId;
      }

      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, R.id.et_password);
      if (etPassword == null) {
        id = R.id.et_password;
        break missingId;
      }

      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, R.id.til_email);
      if (tilEmail == null) {
        id = R.id.til_email;
        break missingId;
      }

      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, R.id.til_password);
      if (tilPassword == null) {
        id = R.id.til_password;
        break missingId;
      }

      // Reached only after all four lookups returned non-null, which is what lets the fields carry
      // @NonNull.
      return new FragmentRegisterEmailpassCupichatBinding((ConstraintLayout) rootView, etEmail,
          etPassword, tilEmail, tilPassword);
    }
    // Throwing a NullPointerException with the resolved ID name signals a layout that lacks a view
    // this class requires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
