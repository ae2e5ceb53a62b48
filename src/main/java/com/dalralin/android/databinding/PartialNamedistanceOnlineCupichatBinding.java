/*
 * Binds the views of the partial_namedistance_online_cupichat layout into typed fields so callers
 * avoid repeated id lookups. Either inflate overload builds the view tree and hands it to bind,
 * which looks up each required child by id and then constructs the instance. bind can also be
 * called directly on a tree inflated elsewhere. The root LinearLayout doubles as llNamedistance,
 * so that field and getRoot return the same object.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

@SuppressWarnings("all")
public final class PartialNamedistanceOnlineCupichatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOnline;

  /**
   * Holds the same object as rootView, because bind takes it from the root cast rather than from a
   * child lookup.
   */
  @NonNull
  public final LinearLayout llNamedistance;

  @NonNull
  public final TextView tvAccNameAge;

  private PartialNamedistanceOnlineCupichatBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOnline, @NonNull LinearLayout llNamedistance,
      @NonNull TextView tvAccNameAge) {
    this.rootView = rootView;
    this.ivOnline = ivOnline;
    this.llNamedistance = llNamedistance;
    this.tvAccNameAge = tvAccNameAge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialNamedistanceOnlineCupichatBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialNamedistanceOnlineCupichatBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater use parent for the root's
    // layout parameters without adding it. The addView below does the attaching, so calling with
    // attachToParent true and a null parent fails at that call.
    View root = inflater.inflate(R.layout.partial_namedistance_online_cupichat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialNamedistanceOnlineCupichatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the child that was not
    // found. For example, a layout without iv_online stops at the first check, and the message
    // after the block carries that id's resource name.
    missingId: {
      id = R.id.iv_online;
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      LinearLayout llNamedistance = (LinearLayout) rootView;

      id = R.id.tv_accNameAge;
      TextView tvAccNameAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAccNameAge == null) {
        break missingId;
      }

      return new PartialNamedistanceOnlineCupichatBinding((LinearLayout) rootView, ivOnline,
          llNamedistance, tvAccNameAge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
