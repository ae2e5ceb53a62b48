/*
 * Binds the help fragment layout, a ScrollView holding attach and send buttons, subject and
 * message fields, an FAQ section, an images section and a RecyclerView of items. inflate creates
 * the tree from R.layout.fragment_help and passes it to bind. bind checks the seven views in field
 * order and builds the binding only when all are present. A missing view stops the bind with a
 * NullPointerException, so no instance ever holds a null field.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentHelpBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as ScrollView, the type bind casts the root to.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAttach;

  @NonNull
  public final MaterialButton btnSend;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final EditText etSubject;

  @NonNull
  public final LinearLayout llFaq;

  @NonNull
  public final LinearLayout llImagesSection;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * Private, so instances come only from bind after every lookup has passed.
   */
  private FragmentHelpBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnAttach,
      @NonNull MaterialButton btnSend, @NonNull EditText etMessage, @NonNull EditText etSubject,
      @NonNull LinearLayout llFaq, @NonNull LinearLayout llImagesSection,
      @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.btnAttach = btnAttach;
    this.btnSend = btnSend;
    this.etMessage = etMessage;
    this.etSubject = etSubject;
    this.llFaq = llFaq;
    this.llImagesSection = llImagesSection;
    this.rvItems = rvItems;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params that
    // fit the parent without adding it. addView below does the attaching, which fails on a null
    // parent.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so the error path after the block knows which view was
    // missing.
    int id;
    missingId: {
      id = R.id.btn_attach;
      MaterialButton btnAttach = ViewBindings.findChildViewById(rootView, id);
      if (btnAttach == null) {
        break missingId;
      }

      id = R.id.btn_send;
      MaterialButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.et_subject;
      EditText etSubject = ViewBindings.findChildViewById(rootView, id);
      if (etSubject == null) {
        break missingId;
      }

      id = R.id.ll_faq;
      LinearLayout llFaq = ViewBindings.findChildViewById(rootView, id);
      if (llFaq == null) {
        break missingId;
      }

      id = R.id.ll_imagesSection;
      LinearLayout llImagesSection = ViewBindings.findChildViewById(rootView, id);
      if (llImagesSection == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      // A root that is not a ScrollView makes this cast throw ClassCastException.
      return new FragmentHelpBinding((ScrollView) rootView, btnAttach, btnSend, etMessage, etSubject,
          llFaq, llImagesSection, rvItems);
    }
    // Only reached through a break. The message carries the resource name of id, such as
    // "com.dalralin.android:id/et_subject".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
