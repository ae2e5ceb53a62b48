/*
 * Binds a FrameLayout-rooted layout to typed fields for a ShapeableImageView and a plain ImageView
 * nested under it. inflate builds the tree from the item_chat_touch layout, optionally adds it to
 * a parent, and then relies on bind. bind is also the entry point for a tree that was inflated
 * elsewhere. It resolves iv_image first and iv_online second, so when both are absent the error
 * names iv_image.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemChatTouchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final ImageView ivOnline;

  private ItemChatTouchBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView ivImage, @NonNull ImageView ivOnline) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivOnline = ivOnline;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatTouchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatTouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater create layout params for that
    // parent without attaching the view; the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.item_chat_touch, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatTouchBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_image;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_online;
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast still needs the root to be a
      // FrameLayout.
      return new ItemChatTouchBinding((FrameLayout) rootView, ivImage, ivOnline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
