/*
 * Holds typed references into the hot_layout tree, whose root is an ExtendedFrameLayout. inflate
 * builds the tree and hands the root to bind. bind looks up each required view by id, wraps
 * container_namedistance in a PartialUserNamedistanceBinding, and takes flMove straight from the
 * root. The first id it cannot find ends binding with a NullPointerException that names it;
 * otherwise the private constructor stores every reference in a final field.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.dalralin.android.view.ExtendedFrameLayout;

public final class HotLayoutBinding implements ViewBinding {
  /**
   * Same object as flMove; getRoot returns this field.
   */
  @NonNull
  private final ExtendedFrameLayout rootView;

  /**
   * A nested binding over the container_namedistance subtree rather than a plain view, so that
   * subtree's own children are reached through it.
   */
  @NonNull
  public final PartialUserNamedistanceBinding containerNamedistance;

  /**
   * This is the root itself, not a child, which is why bind casts it instead of looking it up.
   */
  @NonNull
  public final ExtendedFrameLayout flMove;

  @NonNull
  public final ImageView ivAddLeftPic;

  @NonNull
  public final ImageView ivAddRightPic;

  /**
   * Typed as AppCompatImageView, unlike the plain ImageView fields, so the view under
   * iv_reportUser must be of that class.
   */
  @NonNull
  public final AppCompatImageView ivReportUser;

  @NonNull
  public final AppCompatImageView ivRewardedVideoLabel2;

  @NonNull
  public final ImageView ivSecPic;

  @NonNull
  public final ImageView ivTopPic;

  @NonNull
  public final LinearLayout llAddPicsContainer;

  @NonNull
  public final LinearLayout llMorePhotosSection;

  @NonNull
  public final LinearLayout llScrollContainer;

  @NonNull
  public final ScrollView svScroll;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAddPics;

  /**
   * Private, so instances come only from bind, after each reference has been checked for null.
   */
  private HotLayoutBinding(@NonNull ExtendedFrameLayout rootView,
      @NonNull PartialUserNamedistanceBinding containerNamedistance,
      @NonNull ExtendedFrameLayout flMove, @NonNull ImageView ivAddLeftPic,
      @NonNull ImageView ivAddRightPic, @NonNull AppCompatImageView ivReportUser,
      @NonNull AppCompatImageView ivRewardedVideoLabel2, @NonNull ImageView ivSecPic,
      @NonNull ImageView ivTopPic, @NonNull LinearLayout llAddPicsContainer,
      @NonNull LinearLayout llMorePhotosSection, @NonNull LinearLayout llScrollContainer,
      @NonNull ScrollView svScroll, @NonNull TextView tvAbout, @NonNull TextView tvAddPics) {
    this.rootView = rootView;
    this.containerNamedistance = containerNamedistance;
    this.flMove = flMove;
    this.ivAddLeftPic = ivAddLeftPic;
    this.ivAddRightPic = ivAddRightPic;
    this.ivReportUser = ivReportUser;
    this.ivRewardedVideoLabel2 = ivRewardedVideoLabel2;
    this.ivSecPic = ivSecPic;
    this.ivTopPic = ivTopPic;
    this.llAddPicsContainer = llAddPicsContainer;
    this.llMorePhotosSection = llMorePhotosSection;
    this.llScrollContainer = llScrollContainer;
    this.svScroll = svScroll;
    this.tvAbout = tvAbout;
    this.tvAddPics = tvAddPics;
  }

  @Override
  @NonNull
  public ExtendedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater discards the root's XML layout params, so the caller must give
    // the root its own when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params, and false stops it from adding the
    // root. The addView below does that step, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.hot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws while the root is already attached.
    return bind(root);
  }

  @NonNull
  public static HotLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every lookup so that, after a break, it holds the id of the view that
    // was not found.
    missingId: {
      id = R.id.container_namedistance;
      View containerNamedistance = ViewBindings.findChildViewById(rootView, id);
      if (containerNamedistance == null) {
        break missingId;
      }
      // Bound only once its view exists, so the nested bind never receives null. It runs before
      // the remaining lookups, so any exception from it is raised before the later ids are
      // checked.
      PartialUserNamedistanceBinding binding_containerNamedistance = PartialUserNamedistanceBinding.bind(containerNamedistance);

      // Taken from the root by cast, because findChildViewById searches only beneath the root. A
      // root of another class throws ClassCastException here, after container_namedistance has
      // already been found.
      ExtendedFrameLayout flMove = (ExtendedFrameLayout) rootView;

      id = R.id.iv_addLeftPic;
      ImageView ivAddLeftPic = ViewBindings.findChildViewById(rootView, id);
      if (ivAddLeftPic == null) {
        break missingId;
      }

      id = R.id.iv_addRightPic;
      ImageView ivAddRightPic = ViewBindings.findChildViewById(rootView, id);
      if (ivAddRightPic == null) {
        break missingId;
      }

      id = R.id.iv_reportUser;
      // A view under iv_reportUser that is a plain ImageView, not an AppCompatImageView, fails
      // this assignment with ClassCastException rather than being reported as missing.
      AppCompatImageView ivReportUser = ViewBindings.findChildViewById(rootView, id);
      if (ivReportUser == null) {
        break missingId;
      }

      id = R.id.iv_rewardedVideoLabel2;
      AppCompatImageView ivRewardedVideoLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardedVideoLabel2 == null) {
        // The checks run in a fixed order, so if both this view and tv_about were absent, the
        // message would name only iv_rewardedVideoLabel2.
        break missingId;
      }

      id = R.id.iv_secPic;
      ImageView ivSecPic = ViewBindings.findChildViewById(rootView, id);
      if (ivSecPic == null) {
        break missingId;
      }

      id = R.id.iv_topPic;
      ImageView ivTopPic = ViewBindings.findChildViewById(rootView, id);
      if (ivTopPic == null) {
        break missingId;
      }

      id = R.id.ll_addPicsContainer;
      LinearLayout llAddPicsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAddPicsContainer == null) {
        break missingId;
      }

      id = R.id.ll_morePhotosSection;
      LinearLayout llMorePhotosSection = ViewBindings.findChildViewById(rootView, id);
      if (llMorePhotosSection == null) {
        break missingId;
      }

      id = R.id.ll_scrollContainer;
      LinearLayout llScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (llScrollContainer == null) {
        break missingId;
      }

      id = R.id.sv_scroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_addPics;
      TextView tvAddPics = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPics == null) {
        break missingId;
      }

      // The root appears twice in the result, once as rootView and once as flMove.
      return new HotLayoutBinding((ExtendedFrameLayout) rootView, binding_containerNamedistance,
          flMove, ivAddLeftPic, ivAddRightPic, ivReportUser, ivRewardedVideoLabel2, ivSecPic,
          ivTopPic, llAddPicsContainer, llMorePhotosSection, llScrollContainer, svScroll, tvAbout,
          tvAddPics);
    }
    // getResourceName turns the numeric id into package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
