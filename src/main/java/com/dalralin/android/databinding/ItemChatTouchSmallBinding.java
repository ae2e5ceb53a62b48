/*
 * Holds typed references into the item_chat_touch_small layout: a FrameLayout root with a
 * ShapeableImageView and an ImageView below it. It has the same fields and lookup order as
 * ItemChatTouchBinding but binds a different layout resource, so iv_image and iv_online must exist
 * in this layout as well. Instances are built only through bind, reached either directly or after
 * inflate creates the tree.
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

public final class ItemChatTouchSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final ImageView ivOnline;

  private ItemChatTouchSmallBinding(@NonNull FrameLayout rootView,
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
  public static ItemChatTouchSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatTouchSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root view is created detached; parent, when given, only shapes its layout params.
    View root = inflater.inflate(R.layout.item_chat_touch_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatTouchSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_image;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when nothing matches.
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_online;
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      return new ItemChatTouchSmallBinding((FrameLayout) rootView, ivImage, ivOnline);
    }
    // id still holds the first missing id here, e.g. R.id.iv_online when only the image was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
