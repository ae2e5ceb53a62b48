/*
 * Binds the activity_register layout to typed final fields so callers reach its views without
 * their own ID lookups. Either inflate overload builds the tree and hands its root to bind, which
 * resolves ten child views by ID in a fixed order and only then calls the private constructor.
 * bind also accepts a tree inflated elsewhere. getRoot returns the same root that bind received,
 * typed as ScrollView.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to ScrollView so
   * callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText etAge;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final ImageView ivFemale;

  @NonNull
  public final ImageView ivLogoIcon;

  @NonNull
  public final ImageView ivMale;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextView tvDisclaimer;

  /**
   * Private so that every instance comes from bind, which has already checked that none of the
   * arguments is null.
   */
  private ActivityRegisterBinding(@NonNull ScrollView rootView, @NonNull Button btnLogin,
      @NonNull Button btnRegister, @NonNull EditText etAge, @NonNull EditText etEmail,
      @NonNull TextInputEditText etPassword, @NonNull ImageView ivFemale,
      @NonNull ImageView ivLogoIcon, @NonNull ImageView ivMale,
      @NonNull TextInputLayout tilPassword, @NonNull TextView tvDisclaimer) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.etAge = etAge;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.ivFemale = ivFemale;
    this.ivLogoIcon = ivLogoIcon;
    this.ivMale = ivMale;
    this.tilPassword = tilPassword;
    this.tvDisclaimer = tvDisclaimer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters and the
    // explicit addView below does the attaching. Passing attachToParent as true therefore needs a
    // non-null parent, or addView is called on null.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // With btn_login present but btn_register absent, the break leaves id equal to
    // R.id.btn_register, and the eight later views are never searched.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.et_age;
      EditText etAge = ViewBindings.findChildViewById(rootView, id);
      if (etAge == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_female;
      ImageView ivFemale = ViewBindings.findChildViewById(rootView, id);
      if (ivFemale == null) {
        break missingId;
      }

      id = R.id.iv_logo_icon;
      ImageView ivLogoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoIcon == null) {
        break missingId;
      }

      id = R.id.iv_male;
      ImageView ivMale = ViewBindings.findChildViewById(rootView, id);
      if (ivMale == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      // The cast to ScrollView runs only after all ten lookups succeed, so a root of another type
      // fails here with ClassCastException rather than with the missing-view error.
      return new ActivityRegisterBinding((ScrollView) rootView, btnLogin, btnRegister, etAge,
          etEmail, etPassword, ivFemale, ivLogoIcon, ivMale, tilPassword, tvDisclaimer);
    }
    // getResourceName turns the integer ID left in id into its resource name for the message. The
    // failure is thrown as NullPointerException, so a partly bound object is never returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
