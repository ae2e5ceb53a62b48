/*
 * Inflates or wraps the item_notification layout and holds typed references to its FrameLayout
 * root and six child views, so callers read fields instead of looking views up by id. Both inflate
 * overloads end in bind. bind finds each child by id in a fixed order and builds the instance only
 * when all are present. If one is missing, it throws a NullPointerException naming the first
 * missing id. Every field is final and set once in the private constructor.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set to the root view itself in bind, so flRoot and getRoot return the same FrameLayout object.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final ImageView ivLabel;

  @NonNull
  public final TextView tvEventInfo1;

  @NonNull
  public final TextView tvEventInfo2;

  @NonNull
  public final TextView tvName;

  /**
   * Private so that instances come only from bind, after every child lookup has succeeded, which
   * is why every field can be marked non-null.
   */
  private ItemNotificationBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flRoot,
      @NonNull ImageView ivClose, @NonNull ShapeableImageView ivImage, @NonNull ImageView ivLabel,
      @NonNull TextView tvEventInfo1, @NonNull TextView tvEventInfo2, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.ivClose = ivClose;
    this.ivImage = ivImage;
    this.ivLabel = ivLabel;
    this.tvEventInfo1 = tvEventInfo1;
    this.tvEventInfo2 = tvEventInfo2;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent but false, so layout params come from parent while attaching is
    // left to the explicit addView below. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException before a missing child could be reported.
      FrameLayout flRoot = (FrameLayout) rootView;
      // id is set before each lookup so that, after a break, the code below the block knows which
      // one failed. For example, if iv_close exists but iv_image does not, id still holds
      // R.id.iv_image.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_label;
      ImageView ivLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivLabel == null) {
        break missingId;
      }

      id = R.id.tv_eventInfo1;
      TextView tvEventInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvEventInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_eventInfo2;
      TextView tvEventInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvEventInfo2 == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemNotificationBinding((FrameLayout) rootView, flRoot, ivClose, ivImage, ivLabel,
          tvEventInfo1, tvEventInfo2, tvName);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
