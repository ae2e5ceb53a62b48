/*
 * Gives typed access to the views of the fragment_user_settings layout, so callers need no lookups
 * of their own. inflate builds the view tree from that layout and hands its root to bind. bind
 * finds each required child by id, wraps the seven included rows in their own binding types, and
 * throws a NullPointerException naming the first id it cannot find. Every field is final and set
 * once in the private constructor, so a binding only ever describes the tree it was bound to.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentUserSettingsBinding implements ViewBinding {
  /**
   * Same object as mainContainer, because bind casts the one root view into both; getRoot returns
   * this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Binding for the v_account row. vHelp, vPrivacy and vTerms share its ItemProfileSettingsBinding
   * type, while vLang, vSafety and vTheme use ItemProfileInfoBinding.
   */
  @NonNull
  public final ItemProfileSettingsBinding vAccount;

  @NonNull
  public final ItemProfileSettingsBinding vHelp;

  @NonNull
  public final ItemProfileInfoBinding vLang;

  @NonNull
  public final ItemProfileSettingsBinding vPrivacy;

  @NonNull
  public final ItemProfileInfoBinding vSafety;

  @NonNull
  public final ItemProfileSettingsBinding vTerms;

  @NonNull
  public final ItemProfileInfoBinding vTheme;

  /**
   * Private, so bind is the only way to get an instance, and it checks every reference before
   * calling this.
   */
  private FragmentUserSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainContainer, @NonNull ScrollView scrollView,
      @NonNull MaterialToolbar toolbar, @NonNull ItemProfileSettingsBinding vAccount,
      @NonNull ItemProfileSettingsBinding vHelp, @NonNull ItemProfileInfoBinding vLang,
      @NonNull ItemProfileSettingsBinding vPrivacy, @NonNull ItemProfileInfoBinding vSafety,
      @NonNull ItemProfileSettingsBinding vTerms, @NonNull ItemProfileInfoBinding vTheme) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.vAccount = vAccount;
    this.vHelp = vHelp;
    this.vLang = vLang;
    this.vPrivacy = vPrivacy;
    this.vSafety = vSafety;
    this.vTerms = vTerms;
    this.vTheme = vTheme;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's XML
    // layout params are dropped; whoever adds the root later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, and false keeps
    // it from adding the root. Adding is done by hand below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if an id is missing the exception is thrown while the root
    // is already in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentUserSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so after a break id names the view that was missing; the
    // labeled block lets every failed check jump straight to the throw below.
    missingId: {
      // The root is the main container itself. findChildViewById searches only beneath the root,
      // so this view is taken by cast, and a root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.scrollView;
      // The first null lookup ends the block, so the order of checks decides which id is reported:
      // if both toolbar and v_help were absent, only toolbar would be named.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.v_account;
      View vAccount = ViewBindings.findChildViewById(rootView, id);
      if (vAccount == null) {
        break missingId;
      }
      // An included row is bound only after its view is found, so the nested bind is never handed
      // null.
      ItemProfileSettingsBinding binding_vAccount = ItemProfileSettingsBinding.bind(vAccount);

      id = R.id.v_help;
      View vHelp = ViewBindings.findChildViewById(rootView, id);
      if (vHelp == null) {
        break missingId;
      }
      ItemProfileSettingsBinding binding_vHelp = ItemProfileSettingsBinding.bind(vHelp);

      id = R.id.v_lang;
      View vLang = ViewBindings.findChildViewById(rootView, id);
      if (vLang == null) {
        break missingId;
      }
      ItemProfileInfoBinding binding_vLang = ItemProfileInfoBinding.bind(vLang);

      id = R.id.v_privacy;
      View vPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (vPrivacy == null) {
        break missingId;
      }
      ItemProfileSettingsBinding binding_vPrivacy = ItemProfileSettingsBinding.bind(vPrivacy);

      id = R.id.v_safety;
      View vSafety = ViewBindings.findChildViewById(rootView, id);
      if (vSafety == null) {
        break missingId;
      }
      ItemProfileInfoBinding binding_vSafety = ItemProfileInfoBinding.bind(vSafety);

      id = R.id.v_terms;
      View vTerms = ViewBindings.findChildViewById(rootView, id);
      if (vTerms == null) {
        break missingId;
      }
      ItemProfileSettingsBinding binding_vTerms = ItemProfileSettingsBinding.bind(vTerms);

      id = R.id.v_theme;
      View vTheme = ViewBindings.findChildViewById(rootView, id);
      if (vTheme == null) {
        break missingId;
      }
      ItemProfileInfoBinding binding_vTheme = ItemProfileInfoBinding.bind(vTheme);

      // In effect the root is passed twice: once as rootView and once, through the earlier cast,
      // as mainContainer.
      return new FragmentUserSettingsBinding((LinearLayout) rootView, mainContainer, scrollView,
          toolbar, binding_vAccount, binding_vHelp, binding_vLang, binding_vPrivacy, binding_vSafety,
          binding_vTerms, binding_vTheme);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
