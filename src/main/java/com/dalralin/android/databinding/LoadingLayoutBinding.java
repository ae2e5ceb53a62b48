/*
 * Binds loading_layout, a FrameLayout root with two LinearLayout containers, a ProgressBar and a
 * TextView. inflate creates the tree and hands its root to bind. bind looks up the four children
 * in turn and constructs the binding only once all of them are found. Otherwise it throws, naming
 * the first id it could not find.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class LoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llEndContainer;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvFilter;

  private LoadingLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llEndContainer, @NonNull LinearLayout llError,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvFilter) {
    this.rootView = rootView;
    this.llEndContainer = llEndContainer;
    this.llError = llError;
    this.pbLoading = pbLoading;
    this.tvFilter = tvFilter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root, and parent, when given, still supplies
    // layout params; attaching is a separate step.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookup order fixes which id is reported. For example, if ll_endContainer and ll_error
    // are both absent, only ll_endContainer appears in the message, because the block exits at the
    // first break.
    missingId: {
      id = R.id.ll_endContainer;
      LinearLayout llEndContainer = ViewBindings.findChildViewById(rootView, id);
      if (llEndContainer == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new LoadingLayoutBinding((FrameLayout) rootView, llEndContainer, llError, pbLoading,
          tvFilter);
    }
    // id still holds the last value assigned before the break, so it is a real resource id, and
    // getResourceName can expand it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
