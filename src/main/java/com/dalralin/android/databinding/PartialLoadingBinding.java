/*
 * Binds partial_loading, a FrameLayout root that also serves as flMainContainer, plus a
 * ProgressBar and a TextView found by id. inflate passes the new root to bind. bind requires both
 * children; if one is missing, it throws and names the first absent id.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class PartialLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flMainContainer;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvEnd;

  private PartialLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flMainContainer, @NonNull ProgressBar pbLoading,
      @NonNull TextView tvEnd) {
    this.rootView = rootView;
    this.flMainContainer = flMainContainer;
    this.pbLoading = pbLoading;
    this.tvEnd = tvEnd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not parent, is what reaches bind; attaching happens only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialLoadingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any id is assigned. The compiler accepts this because every break
      // below follows an assignment to id. A root that is not a FrameLayout throws
      // ClassCastException instead of the missing-view error.
      FrameLayout flMainContainer = (FrameLayout) rootView;

      id = R.id.pb_loading;
      // pb_loading is checked before tv_end, so if both are absent the message names pb_loading.
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as flMainContainer.
      return new PartialLoadingBinding((FrameLayout) rootView, flMainContainer, pbLoading, tvEnd);
    }
    // id is either pb_loading or tv_end, the only ids assigned in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
