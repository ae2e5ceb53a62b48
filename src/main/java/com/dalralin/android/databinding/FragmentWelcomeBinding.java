/*
 * Gives typed access to eight views of the fragment_welcome layout, which has a ConstraintLayout
 * root. inflate turns the layout into a view tree, optionally adds it to a parent, and passes the
 * root to bind. bind finds each view by id in a fixed order; it stops at the first gap and throws
 * a NullPointerException naming that id. A binding that is returned therefore has every field set.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentWelcomeBinding implements ViewBinding {
  /**
   * Returned by getRoot. None of the public fields point at it, since bind finds each of them as a
   * descendant by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinueWithFacebook;

  @NonNull
  public final MaterialButton btnContinueWithGoogle;

  @NonNull
  public final MaterialButton btnSignUpWithEmail;

  @NonNull
  public final ImageView ivLogoIcon;

  @NonNull
  public final ImageView ivLogoText;

  @NonNull
  public final ProgressBar pbProgressIndicator;

  @NonNull
  public final TextView tvDisclaimer;

  @NonNull
  public final TextView tvSignIn;

  /**
   * Private, so bind is the only way to get an instance whose views have all been checked.
   */
  private FragmentWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinueWithFacebook,
      @NonNull MaterialButton btnContinueWithGoogle, @NonNull MaterialButton btnSignUpWithEmail,
      @NonNull ImageView ivLogoIcon, @NonNull ImageView ivLogoText,
      @NonNull ProgressBar pbProgressIndicator, @NonNull TextView tvDisclaimer,
      @NonNull TextView tvSignIn) {
    this.rootView = rootView;
    this.btnContinueWithFacebook = btnContinueWithFacebook;
    this.btnContinueWithGoogle = btnContinueWithGoogle;
    this.btnSignUpWithEmail = btnSignUpWithEmail;
    this.ivLogoIcon = ivLogoIcon;
    this.ivLogoText = ivLogoText;
    this.pbProgressIndicator = pbProgressIndicator;
    this.tvDisclaimer = tvDisclaimer;
    this.tvSignIn = tvSignIn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater drops the root's XML layout params, so whoever adds the root
    // later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, and false stops the inflater from adding the
    // root. The addView below does that instead, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added whenever attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so a break leaves it naming the view that was not found, for
    // the message below.
    missingId: {
      id = R.id.btn_continueWithFacebook;
      // findChildViewById returns its match through an unchecked cast. A view of another class
      // under this id therefore fails here with ClassCastException rather than being reported as a
      // missing id.
      MaterialButton btnContinueWithFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueWithFacebook == null) {
        break missingId;
      }

      id = R.id.btn_continueWithGoogle;
      MaterialButton btnContinueWithGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueWithGoogle == null) {
        break missingId;
      }

      id = R.id.btn_signUpWithEmail;
      MaterialButton btnSignUpWithEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUpWithEmail == null) {
        break missingId;
      }

      id = R.id.iv_logo_icon;
      ImageView ivLogoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoIcon == null) {
        break missingId;
      }

      id = R.id.iv_logo_text;
      ImageView ivLogoText = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoText == null) {
        break missingId;
      }

      id = R.id.pb_progressIndicator;
      ProgressBar pbProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressIndicator == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.tv_signIn;
      TextView tvSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvSignIn == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the only check on the root's type. It runs after all
      // lookups, so a missing id is reported before a wrong root type.
      return new FragmentWelcomeBinding((ConstraintLayout) rootView, btnContinueWithFacebook,
          btnContinueWithGoogle, btnSignUpWithEmail, ivLogoIcon, ivLogoText, pbProgressIndicator,
          tvDisclaimer, tvSignIn);
    }
    // getResourceName gives the id in package:type/name form, so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
