/*
 * Binds the fragment_ada_home layout, rooted in a ScrollView, to a holder with typed fields for
 * its buttons, a checkbox, two guidelines, several text views and a nested binding for an included
 * config tuner layout. inflate builds the tree and calls bind. bind resolves each required child
 * in a fixed order, nests PartialAdaConfigTunerBinding.bind for the include, and constructs the
 * holder only after every lookup has succeeded. Any missing child aborts the whole bind with a
 * NullPointerException naming that child's resource, so a partly filled holder is never returned.
 */
package com.fenlavik.android.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavik.android.manager.R;

public final class FragmentAdaHomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btDebug;

  @NonNull
  public final Button btRegisterUserAction;

  @NonNull
  public final Button btShowCmpForExistingUser;

  @NonNull
  public final CheckBox cbAdsAllowed;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  /**
   * Holds a nested binding rather than a view. The included layout's own children are reached
   * through it, and its root through its getRoot.
   */
  @NonNull
  public final PartialAdaConfigTunerBinding inConfigTuner;

  @NonNull
  public final TextView tvAdapterInfo;

  @NonNull
  public final TextView tvAdapterTitle;

  @NonNull
  public final TextView tvConfig;

  @NonNull
  public final TextView tvConfigTitle;

  @NonNull
  public final TextView tvGeneralInfo;

  @NonNull
  public final TextView tvGeneralInfoTitle;

  @NonNull
  public final TextView tvOtherTitle;

  @NonNull
  public final TextView tvTrackerInfo;

  @NonNull
  public final TextView tvTrackerInfoTitle;

  @NonNull
  public final TextView tvUserInfo;

  @NonNull
  public final TextView tvUserInfoTitle;

  /**
   * Private, so instances come only from bind, which has already found every argument in the tree;
   * the constructor itself does no checking.
   */
  private FragmentAdaHomeBinding(@NonNull ScrollView rootView, @NonNull Button btDebug,
      @NonNull Button btRegisterUserAction, @NonNull Button btShowCmpForExistingUser,
      @NonNull CheckBox cbAdsAllowed, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull PartialAdaConfigTunerBinding inConfigTuner,
      @NonNull TextView tvAdapterInfo, @NonNull TextView tvAdapterTitle, @NonNull TextView tvConfig,
      @NonNull TextView tvConfigTitle, @NonNull TextView tvGeneralInfo,
      @NonNull TextView tvGeneralInfoTitle, @NonNull TextView tvOtherTitle,
      @NonNull TextView tvTrackerInfo, @NonNull TextView tvTrackerInfoTitle,
      @NonNull TextView tvUserInfo, @NonNull TextView tvUserInfoTitle) {
    this.rootView = rootView;
    this.btDebug = btDebug;
    this.btRegisterUserAction = btRegisterUserAction;
    this.btShowCmpForExistingUser = btShowCmpForExistingUser;
    this.cbAdsAllowed = cbAdsAllowed;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.inConfigTuner = inConfigTuner;
    this.tvAdapterInfo = tvAdapterInfo;
    this.tvAdapterTitle = tvAdapterTitle;
    this.tvConfig = tvConfig;
    this.tvConfigTitle = tvConfigTitle;
    this.tvGeneralInfo = tvGeneralInfo;
    this.tvGeneralInfoTitle = tvGeneralInfoTitle;
    this.tvOtherTitle = tvOtherTitle;
    this.tvTrackerInfo = tvTrackerInfo;
    this.tvTrackerInfoTitle = tvTrackerInfoTitle;
    this.tvUserInfo = tvUserInfo;
    this.tvUserInfoTitle = tvUserInfoTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdaHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root gets no layout parameters from a container and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdaHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false passed to the inflater, the call returns the new root rather than the parent.
    // Because attaching is done afterwards by hand, attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_ada_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdaHomeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block serves as a single failure exit. Every break skips the return and lands on
    // the error path, with id holding the resource id of the lookup that failed.
    missingId: {
      id = R.id.bt_debug;
      // findChildViewById searches the children of rootView and returns null when no view carries
      // the id. A view of another class with this id fails with ClassCastException when it is
      // assigned here.
      Button btDebug = ViewBindings.findChildViewById(rootView, id);
      if (btDebug == null) {
        break missingId;
      }

      id = R.id.bt_registerUserAction;
      Button btRegisterUserAction = ViewBindings.findChildViewById(rootView, id);
      if (btRegisterUserAction == null) {
        break missingId;
      }

      id = R.id.bt_showCmpForExistingUser;
      Button btShowCmpForExistingUser = ViewBindings.findChildViewById(rootView, id);
      if (btShowCmpForExistingUser == null) {
        break missingId;
      }

      id = R.id.cb_adsAllowed;
      CheckBox cbAdsAllowed = ViewBindings.findChildViewById(rootView, id);
      if (cbAdsAllowed == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      // The include is located as a plain View, and only its presence is checked at this point;
      // its typed fields come from the nested bind.
      id = R.id.in_configTuner;
      View inConfigTuner = ViewBindings.findChildViewById(rootView, id);
      if (inConfigTuner == null) {
        break missingId;
      }
      // The include is bound before the remaining text views are checked. A child missing inside
      // the tuner therefore surfaces first, through that class's own exception naming the tuner's
      // child id.
      PartialAdaConfigTunerBinding binding_inConfigTuner = PartialAdaConfigTunerBinding.bind(inConfigTuner);

      id = R.id.tv_adapterInfo;
      TextView tvAdapterInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAdapterInfo == null) {
        break missingId;
      }

      id = R.id.tv_adapterTitle;
      TextView tvAdapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdapterTitle == null) {
        break missingId;
      }

      id = R.id.tv_config;
      TextView tvConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvConfig == null) {
        break missingId;
      }

      id = R.id.tv_configTitle;
      TextView tvConfigTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigTitle == null) {
        break missingId;
      }

      id = R.id.tv_generalInfo;
      TextView tvGeneralInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneralInfo == null) {
        break missingId;
      }

      id = R.id.tv_generalInfoTitle;
      TextView tvGeneralInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneralInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_otherTitle;
      TextView tvOtherTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherTitle == null) {
        break missingId;
      }

      id = R.id.tv_trackerInfo;
      TextView tvTrackerInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackerInfo == null) {
        break missingId;
      }

      id = R.id.tv_trackerInfoTitle;
      TextView tvTrackerInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackerInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_userInfo;
      TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfo == null) {
        break missingId;
      }

      id = R.id.tv_userInfoTitle;
      TextView tvUserInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfoTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root is cast to ScrollView, so a
      // tree with a different root class throws ClassCastException instead of the missing-view
      // error.
      return new FragmentAdaHomeBinding((ScrollView) rootView, btDebug, btRegisterUserAction,
          btShowCmpForExistingUser, cbAdsAllowed, guidelineLeft, guidelineRight,
          binding_inConfigTuner, tvAdapterInfo, tvAdapterTitle, tvConfig, tvConfigTitle,
          tvGeneralInfo, tvGeneralInfoTitle, tvOtherTitle, tvTrackerInfo, tvTrackerInfoTitle,
          tvUserInfo, tvUserInfoTitle);
    }
    // For example, if tv_config were absent, id would still equal R.id.tv_config here, and the
    // message would end with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
