/*
 * Binds the fragment_terms layout, rooted at a ScrollView, to a continue button plus a checkbox
 * and text view each for policy and for terms. inflate creates the tree and hands it to bind,
 * which must find all five IDs below the root before it builds the binding. The fields are public
 * and final, so callers read the views directly and an instance never changes which views it
 * points to.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentTermsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as MaterialButton, so the view under btn_continue must be a MaterialButton or
   * subclass; a plain Button there makes bind throw ClassCastException at the assignment instead
   * of the missing-view error.
   */
  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final CheckBox cbAgreeWithPolicy;

  @NonNull
  public final CheckBox cbAgreeWithTerms;

  @NonNull
  public final TextView tvAgreeWithPolicy;

  @NonNull
  public final TextView tvAgreeWithTerms;

  private FragmentTermsBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnContinue,
      @NonNull CheckBox cbAgreeWithPolicy, @NonNull CheckBox cbAgreeWithTerms,
      @NonNull TextView tvAgreeWithPolicy, @NonNull TextView tvAgreeWithTerms) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cbAgreeWithPolicy = cbAgreeWithPolicy;
    this.cbAgreeWithTerms = cbAgreeWithTerms;
    this.tvAgreeWithPolicy = tvAgreeWithPolicy;
    this.tvAgreeWithTerms = tvAgreeWithTerms;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Checks run btn_continue, then the two checkboxes, then the two text views; with
    // cb_agreeWithTerms and tv_agreeWithPolicy both absent, the message names cb_agreeWithTerms.
    missingId: {
      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cb_agreeWithPolicy;
      CheckBox cbAgreeWithPolicy = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreeWithPolicy == null) {
        break missingId;
      }

      id = R.id.cb_agreeWithTerms;
      CheckBox cbAgreeWithTerms = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreeWithTerms == null) {
        break missingId;
      }

      id = R.id.tv_agreeWithPolicy;
      TextView tvAgreeWithPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeWithPolicy == null) {
        break missingId;
      }

      id = R.id.tv_agreeWithTerms;
      TextView tvAgreeWithTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeWithTerms == null) {
        break missingId;
      }

      // The root is cast only after all five views are found, so a wrong root type surfaces only
      // in an otherwise complete layout.
      return new FragmentTermsBinding((ScrollView) rootView, btnContinue, cbAgreeWithPolicy,
          cbAgreeWithTerms, tvAgreeWithPolicy, tvAgreeWithTerms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
