/*
 * Binds the fragment_test_login layout, rooted at a FrameLayout, to 29 typed fields: 19 buttons,
 * one EditText, one ProgressBar, two RadioButtons and six TextViews. inflate builds the tree and
 * passes it to bind. bind looks up each ID in a fixed sequence, keeps the current ID in id, and on
 * the first null leaves the labeled block to throw with that ID's name. Only when all 29 are found
 * does it cast the root and call the private constructor, so no instance holds a null field. The
 * binding stores references only and sets no listeners or text.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class FragmentTestLoginBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which returns the FrameLayout type so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Fields from here to tvGoogleUserInfo are in alphabetical order of name, and bind looks them up
   * in that same order; each is filled once from the ID given at its lookup.
   */
  @NonNull
  public final Button btBackendLogin;

  @NonNull
  public final Button btBackendRegister;

  @NonNull
  public final Button btFreeFirebaseAccount;

  @NonNull
  public final Button btGetFacebookAccessToken;

  /**
   * Three separate buttons whose names differ only by the suffix 1, 2 or 3; each has its own ID
   * and its own check, so removing any one from the layout makes bind throw even if the other two
   * remain.
   */
  @NonNull
  public final Button btGetFirebaseIdToken1;

  @NonNull
  public final Button btGetFirebaseIdToken2;

  @NonNull
  public final Button btGetFirebaseIdToken3;

  @NonNull
  public final Button btGetFirebaseUserByFacebookAccessToken;

  @NonNull
  public final Button btGetFirebaseUserByFirebaseUI;

  @NonNull
  public final Button btGetFirebaseUserByGoogleSignInAccount;

  @NonNull
  public final Button btGoogleSignIn;

  /**
   * Its ID is bt_link_facebook_credential_to_google_account, written with underscores unlike the
   * other button IDs, so searching the layout for the field name's spelling will not find it.
   */
  @NonNull
  public final Button btLinkFacebookCredentialToGoogleAccount;

  @NonNull
  public final Button btLogoutFromFirebase;

  @NonNull
  public final Button btOneTapLoginByFacebookSignIn;

  @NonNull
  public final Button btOneTapLoginByFirebaseUI;

  @NonNull
  public final Button btOneTapLoginByGoogleSignIn;

  @NonNull
  public final Button btRestartApp;

  @NonNull
  public final Button btSetCustomEmailToFirebaseUser;

  @NonNull
  public final Button btShowFacebookKeyHashes;

  /**
   * The non-button views that follow are just as required as the buttons; a layout missing any one
   * of them cannot be bound.
   */
  @NonNull
  public final EditText etBirthdate;

  @NonNull
  public final ProgressBar pbProgressIndicator;

  /**
   * rbFemale and rbMale are bound as two independent fields; this class does nothing to group them
   * or keep their checked states apart.
   */
  @NonNull
  public final RadioButton rbFemale;

  @NonNull
  public final RadioButton rbMale;

  @NonNull
  public final TextView tvBackendUserInfo;

  @NonNull
  public final TextView tvFacebookKeyHashes;

  @NonNull
  public final TextView tvFacebookUserInfo;

  @NonNull
  public final TextView tvFirebaseIdToken;

  @NonNull
  public final TextView tvFirebaseUserInfo;

  @NonNull
  public final TextView tvGoogleUserInfo;

  /**
   * Takes the root plus 29 views in field order, and bind passes them by position. Swapping two
   * parameters of the same type, such as two Buttons, would still compile but would silently
   * assign each view to the other's field.
   */
  private FragmentTestLoginBinding(@NonNull FrameLayout rootView, @NonNull Button btBackendLogin,
      @NonNull Button btBackendRegister, @NonNull Button btFreeFirebaseAccount,
      @NonNull Button btGetFacebookAccessToken, @NonNull Button btGetFirebaseIdToken1,
      @NonNull Button btGetFirebaseIdToken2, @NonNull Button btGetFirebaseIdToken3,
      @NonNull Button btGetFirebaseUserByFacebookAccessToken,
      @NonNull Button btGetFirebaseUserByFirebaseUI, @NonNull Button btGetFirebaseUserByGoogleSignInAccount,
      @NonNull Button btGoogleSignIn, @NonNull Button btLinkFacebookCredentialToGoogleAccount,
      @NonNull Button btLogoutFromFirebase, @NonNull Button btOneTapLoginByFacebookSignIn,
      @NonNull Button btOneTapLoginByFirebaseUI, @NonNull Button btOneTapLoginByGoogleSignIn,
      @NonNull Button btRestartApp, @NonNull Button btSetCustomEmailToFirebaseUser,
      @NonNull Button btShowFacebookKeyHashes, @NonNull EditText etBirthdate,
      @NonNull ProgressBar pbProgressIndicator, @NonNull RadioButton rbFemale,
      @NonNull RadioButton rbMale, @NonNull TextView tvBackendUserInfo,
      @NonNull TextView tvFacebookKeyHashes, @NonNull TextView tvFacebookUserInfo,
      @NonNull TextView tvFirebaseIdToken, @NonNull TextView tvFirebaseUserInfo,
      @NonNull TextView tvGoogleUserInfo) {
    this.rootView = rootView;
    this.btBackendLogin = btBackendLogin;
    this.btBackendRegister = btBackendRegister;
    this.btFreeFirebaseAccount = btFreeFirebaseAccount;
    this.btGetFacebookAccessToken = btGetFacebookAccessToken;
    this.btGetFirebaseIdToken1 = btGetFirebaseIdToken1;
    this.btGetFirebaseIdToken2 = btGetFirebaseIdToken2;
    this.btGetFirebaseIdToken3 = btGetFirebaseIdToken3;
    this.btGetFirebaseUserByFacebookAccessToken = btGetFirebaseUserByFacebookAccessToken;
    this.btGetFirebaseUserByFirebaseUI = btGetFirebaseUserByFirebaseUI;
    this.btGetFirebaseUserByGoogleSignInAccount = btGetFirebaseUserByGoogleSignInAccount;
    this.btGoogleSignIn = btGoogleSignIn;
    this.btLinkFacebookCredentialToGoogleAccount = btLinkFacebookCredentialToGoogleAccount;
    this.btLogoutFromFirebase = btLogoutFromFirebase;
    this.btOneTapLoginByFacebookSignIn = btOneTapLoginByFacebookSignIn;
    this.btOneTapLoginByFirebaseUI = btOneTapLoginByFirebaseUI;
    this.btOneTapLoginByGoogleSignIn = btOneTapLoginByGoogleSignIn;
    this.btRestartApp = btRestartApp;
    this.btSetCustomEmailToFirebaseUser = btSetCustomEmailToFirebaseUser;
    this.btShowFacebookKeyHashes = btShowFacebookKeyHashes;
    // Only references are stored; the views remain children of rootView, and these fields keep
    // pointing at them after rootView is detached or replaced.
    this.etBirthdate = etBirthdate;
    this.pbProgressIndicator = pbProgressIndicator;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.tvBackendUserInfo = tvBackendUserInfo;
    this.tvFacebookKeyHashes = tvFacebookKeyHashes;
    this.tvFacebookUserInfo = tvFacebookUserInfo;
    this.tvFirebaseIdToken = tvFirebaseIdToken;
    this.tvFirebaseUserInfo = tvFirebaseUserInfo;
    this.tvGoogleUserInfo = tvGoogleUserInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to build layout parameters from, so the root's
   * layout_ attributes are not applied; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentTestLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, shapes layout parameters during inflation and is attached to only through
    // addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_test_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step writes the ID before looking it up, so at a break id names the view that failed.
    // For example, if only et_birthdate is missing, all nineteen button checks pass, id becomes
    // R.id.et_birthdate, the lookup returns null and the throw reports et_birthdate.
    missingId: {
      // The report names only the earliest missing view in this sequence, so with several views
      // missing, fixing one exposes the next on the following run.
      id = R.id.bt_backendLogin;
      Button btBackendLogin = ViewBindings.findChildViewById(rootView, id);
      if (btBackendLogin == null) {
        break missingId;
      }

      id = R.id.bt_backendRegister;
      Button btBackendRegister = ViewBindings.findChildViewById(rootView, id);
      if (btBackendRegister == null) {
        break missingId;
      }

      id = R.id.bt_freeFirebaseAccount;
      Button btFreeFirebaseAccount = ViewBindings.findChildViewById(rootView, id);
      if (btFreeFirebaseAccount == null) {
        break missingId;
      }

      id = R.id.bt_getFacebookAccessToken;
      Button btGetFacebookAccessToken = ViewBindings.findChildViewById(rootView, id);
      if (btGetFacebookAccessToken == null) {
        break missingId;
      }

      id = R.id.bt_getFirebaseIdToken1;
      Button btGetFirebaseIdToken1 = ViewBindings.findChildViewById(rootView, id);
      if (btGetFirebaseIdToken1 == null) {
        break missingId;
      }

      id = R.id.bt_getFirebaseIdToken2;
      Button btGetFirebaseIdToken2 = ViewBindings.findChildViewById(rootView, id);
      if (btGetFirebaseIdToken2 == null) {
        break missingId;
      }

      id = R.id.bt_getFirebaseIdToken3;
      Button btGetFirebaseIdToken3 = ViewBindings.findChildViewById(rootView, id);
      if (btGetFirebaseIdToken3 == null) {
        break missingId;
      }

      id = R.id.bt_getFirebaseUserByFacebookAccessToken;
      Button btGetFirebaseUserByFacebookAccessToken = ViewBindings.findChildViewById(rootView, id);
      if (btGetFirebaseUserByFacebookAccessToken == null) {
        break missingId;
      }

      id = R.id.bt_getFirebaseUserByFirebaseUI;
      Button btGetFirebaseUserByFirebaseUI = ViewBindings.findChildViewById(rootView, id);
      if (btGetFirebaseUserByFirebaseUI == null) {
        break missingId;
      }

      id = R.id.bt_getFirebaseUserByGoogleSignInAccount;
      Button btGetFirebaseUserByGoogleSignInAccount = ViewBindings.findChildViewById(rootView, id);
      if (btGetFirebaseUserByGoogleSignInAccount == null) {
        break missingId;
      }

      id = R.id.bt_googleSignIn;
      Button btGoogleSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btGoogleSignIn == null) {
        break missingId;
      }

      id = R.id.bt_link_facebook_credential_to_google_account;
      Button btLinkFacebookCredentialToGoogleAccount = ViewBindings.findChildViewById(rootView, id);
      if (btLinkFacebookCredentialToGoogleAccount == null) {
        break missingId;
      }

      id = R.id.bt_logoutFromFirebase;
      Button btLogoutFromFirebase = ViewBindings.findChildViewById(rootView, id);
      if (btLogoutFromFirebase == null) {
        break missingId;
      }

      id = R.id.bt_oneTapLoginByFacebookSignIn;
      Button btOneTapLoginByFacebookSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btOneTapLoginByFacebookSignIn == null) {
        break missingId;
      }

      id = R.id.bt_oneTapLoginByFirebaseUI;
      Button btOneTapLoginByFirebaseUI = ViewBindings.findChildViewById(rootView, id);
      if (btOneTapLoginByFirebaseUI == null) {
        break missingId;
      }

      id = R.id.bt_oneTapLoginByGoogleSignIn;
      Button btOneTapLoginByGoogleSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btOneTapLoginByGoogleSignIn == null) {
        break missingId;
      }

      id = R.id.bt_restartApp;
      Button btRestartApp = ViewBindings.findChildViewById(rootView, id);
      if (btRestartApp == null) {
        break missingId;
      }

      id = R.id.bt_setCustomEmailToFirebaseUser;
      Button btSetCustomEmailToFirebaseUser = ViewBindings.findChildViewById(rootView, id);
      if (btSetCustomEmailToFirebaseUser == null) {
        break missingId;
      }

      id = R.id.bt_showFacebookKeyHashes;
      Button btShowFacebookKeyHashes = ViewBindings.findChildViewById(rootView, id);
      if (btShowFacebookKeyHashes == null) {
        break missingId;
      }

      id = R.id.et_birthdate;
      EditText etBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (etBirthdate == null) {
        break missingId;
      }

      // pb_progressIndicator must be a ProgressBar or subclass; another widget type under this ID
      // fails with ClassCastException at the assignment rather than with the missing-view message.
      id = R.id.pb_progressIndicator;
      ProgressBar pbProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressIndicator == null) {
        break missingId;
      }

      id = R.id.rb_female;
      RadioButton rbFemale = ViewBindings.findChildViewById(rootView, id);
      if (rbFemale == null) {
        break missingId;
      }

      id = R.id.rb_male;
      RadioButton rbMale = ViewBindings.findChildViewById(rootView, id);
      if (rbMale == null) {
        break missingId;
      }

      // The six TextView lookups come last, so a layout missing only text views has already passed
      // every button, EditText, ProgressBar and RadioButton check.
      id = R.id.tv_backendUserInfo;
      TextView tvBackendUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBackendUserInfo == null) {
        break missingId;
      }

      id = R.id.tv_facebookKeyHashes;
      TextView tvFacebookKeyHashes = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebookKeyHashes == null) {
        break missingId;
      }

      id = R.id.tv_facebookUserInfo;
      TextView tvFacebookUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebookUserInfo == null) {
        break missingId;
      }

      id = R.id.tv_firebaseIdToken;
      TextView tvFirebaseIdToken = ViewBindings.findChildViewById(rootView, id);
      if (tvFirebaseIdToken == null) {
        break missingId;
      }

      id = R.id.tv_firebaseUserInfo;
      TextView tvFirebaseUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFirebaseUserInfo == null) {
        break missingId;
      }

      id = R.id.tv_googleUserInfo;
      TextView tvGoogleUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleUserInfo == null) {
        break missingId;
      }

      // Reached only after all 29 lookups succeed; the root cast here is the final check and
      // throws ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentTestLoginBinding((FrameLayout) rootView, btBackendLogin, btBackendRegister,
          btFreeFirebaseAccount, btGetFacebookAccessToken, btGetFirebaseIdToken1,
          btGetFirebaseIdToken2, btGetFirebaseIdToken3, btGetFirebaseUserByFacebookAccessToken,
          btGetFirebaseUserByFirebaseUI, btGetFirebaseUserByGoogleSignInAccount, btGoogleSignIn,
          btLinkFacebookCredentialToGoogleAccount, btLogoutFromFirebase,
          btOneTapLoginByFacebookSignIn, btOneTapLoginByFirebaseUI, btOneTapLoginByGoogleSignIn,
          btRestartApp, btSetCustomEmailToFirebaseUser, btShowFacebookKeyHashes, etBirthdate,
          pbProgressIndicator, rbFemale, rbMale, tvBackendUserInfo, tvFacebookKeyHashes,
          tvFacebookUserInfo, tvFirebaseIdToken, tvFirebaseUserInfo, tvGoogleUserInfo);
    }
    // getResourceName gives the package-qualified name of id for the message, and throws
    // Resources.NotFoundException itself if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
