/*
 * Maps the item_interlocutor_in layout to typed fields: a FrameLayout root and eight views under
 * it, namely a Button, a MaterialCardView, an ImageView, two LinearLayouts, a ProgressBar and two
 * TextViews. Instances come only from bind, called either directly or after inflate creates the
 * tree from the resource. bind resolves the eight ids one after another in field order and stops
 * at the first one that is absent. The exception therefore reports only that view, even when
 * several are missing.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemInterlocutorInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btRetry;

  @NonNull
  public final MaterialCardView cvWriting;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llErrImgContainer;

  @NonNull
  public final LinearLayout llMessageContainer;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvErrImgtext;

  @NonNull
  public final TextView tvText;

  /**
   * The constructor is private, so every instance passes through bind's checks; the arguments
   * follow the same order as the lookups.
   */
  private ItemInterlocutorInBinding(@NonNull FrameLayout rootView, @NonNull Button btRetry,
      @NonNull MaterialCardView cvWriting, @NonNull ImageView ivPhoto,
      @NonNull LinearLayout llErrImgContainer, @NonNull LinearLayout llMessageContainer,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvErrImgtext, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.btRetry = btRetry;
    this.cvWriting = cvWriting;
    this.ivPhoto = ivPhoto;
    this.llErrImgContainer = llErrImgContainer;
    this.llMessageContainer = llMessageContainer;
    this.pbLoading = pbLoading;
    this.tvErrImgtext = tvErrImgtext;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInterlocutorInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInterlocutorInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent; attaching, if requested, happens below.
    View root = inflater.inflate(R.layout.item_interlocutor_in, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInterlocutorInBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookup order decides the error message: with both bt_retry and tv_text absent, the
      // exception names bt_retry, because the block is left at the first failed check.
      id = R.id.bt_retry;
      Button btRetry = ViewBindings.findChildViewById(rootView, id);
      if (btRetry == null) {
        break missingId;
      }

      id = R.id.cv_writing;
      MaterialCardView cvWriting = ViewBindings.findChildViewById(rootView, id);
      if (cvWriting == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ll_errImgContainer;
      LinearLayout llErrImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (llErrImgContainer == null) {
        break missingId;
      }

      id = R.id.ll_messageContainer;
      LinearLayout llMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMessageContainer == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_errImgtext;
      TextView tvErrImgtext = ViewBindings.findChildViewById(rootView, id);
      if (tvErrImgtext == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Every local is non-null here; only the root cast can still fail, if the root is not a
      // FrameLayout.
      return new ItemInterlocutorInBinding((FrameLayout) rootView, btRetry, cvWriting, ivPhoto,
          llErrImgContainer, llMessageContainer, pbLoading, tvErrImgtext, tvText);
    }
    // Resolves the last assigned id, e.g. R.id.pb_loading when the first five lookups succeeded
    // and the sixth returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
