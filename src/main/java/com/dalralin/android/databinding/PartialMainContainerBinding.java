/*
 * Binds partial_main_container: a FrameLayout root holding an inner FrameLayout, three
 * LinearLayouts, three TextViews and a HoleyRecyclerView from the app's own view package. bind
 * finds all eight children by id. The instance is built only when all eight resolve, so each
 * public field is non-null for the binding's lifetime. Both inflate overloads create the tree and
 * route its root through bind.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.dalralin.android.view.HoleyRecyclerView;

public final class PartialMainContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child found by its own id, separate from the root even though both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LinearLayout llLikedSection;

  @NonNull
  public final LinearLayout llMatchedSection;

  @NonNull
  public final LinearLayout llVisitorsSection;

  @NonNull
  public final HoleyRecyclerView rvNotificationList;

  @NonNull
  public final TextView tvLiked;

  @NonNull
  public final TextView tvMatched;

  @NonNull
  public final TextView tvVisitors;

  private PartialMainContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull LinearLayout llLikedSection,
      @NonNull LinearLayout llMatchedSection, @NonNull LinearLayout llVisitorsSection,
      @NonNull HoleyRecyclerView rvNotificationList, @NonNull TextView tvLiked,
      @NonNull TextView tvMatched, @NonNull TextView tvVisitors) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.llLikedSection = llLikedSection;
    this.llMatchedSection = llMatchedSection;
    this.llVisitorsSection = llVisitorsSection;
    this.rvNotificationList = rvNotificationList;
    this.tvLiked = tvLiked;
    this.tvMatched = tvMatched;
    this.tvVisitors = tvVisitors;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialMainContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialMainContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent; parent only lends layout params unless
    // attachToParent asks for it to be added.
    View root = inflater.inflate(R.layout.partial_main_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialMainContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order and stop at the first null. For example, if everything up to
    // ll_visitorsSection resolves but rv_notificationList does not, id is R.id.rv_notificationList
    // at the throw, and the three TextViews are never searched.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.ll_likedSection;
      LinearLayout llLikedSection = ViewBindings.findChildViewById(rootView, id);
      if (llLikedSection == null) {
        break missingId;
      }

      id = R.id.ll_matchedSection;
      LinearLayout llMatchedSection = ViewBindings.findChildViewById(rootView, id);
      if (llMatchedSection == null) {
        break missingId;
      }

      id = R.id.ll_visitorsSection;
      LinearLayout llVisitorsSection = ViewBindings.findChildViewById(rootView, id);
      if (llVisitorsSection == null) {
        break missingId;
      }

      id = R.id.rv_notificationList;
      // The generic lookup result is cast to HoleyRecyclerView on assignment, so a view with this
      // id of another class throws ClassCastException rather than breaking to the missing-view
      // message.
      HoleyRecyclerView rvNotificationList = ViewBindings.findChildViewById(rootView, id);
      if (rvNotificationList == null) {
        break missingId;
      }

      id = R.id.tv_liked;
      TextView tvLiked = ViewBindings.findChildViewById(rootView, id);
      if (tvLiked == null) {
        break missingId;
      }

      id = R.id.tv_matched;
      TextView tvMatched = ViewBindings.findChildViewById(rootView, id);
      if (tvMatched == null) {
        break missingId;
      }

      id = R.id.tv_visitors;
      TextView tvVisitors = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitors == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; this cast fails if the layout's root is any other type.
      return new PartialMainContainerBinding((FrameLayout) rootView, flContainer, llLikedSection,
          llMatchedSection, llVisitorsSection, rvNotificationList, tvLiked, tvMatched, tvVisitors);
    }
    // id holds whichever of the eight ids was assigned last before the break, which
    // getResourceName expands to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
