/*
 * Binds the layout that offers block-type choices as three text views in a LinearLayout root. bind
 * first takes the root as llReportSend, then looks up the three text views in order and either
 * builds an instance or throws naming the first missing one. inflate is the usual entry point,
 * while bind alone serves a view already inflated from this layout.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class FragmentReportChooseBlockTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llReportSend;

  @NonNull
  public final TextView tvLock;

  @NonNull
  public final TextView tvLockAndReport;

  @NonNull
  public final TextView tvReportUser;

  private FragmentReportChooseBlockTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llReportSend, @NonNull TextView tvLock,
      @NonNull TextView tvLockAndReport, @NonNull TextView tvReportUser) {
    this.rootView = rootView;
    this.llReportSend = llReportSend;
    this.tvLock = tvLock;
    this.tvLockAndReport = tvLockAndReport;
    this.tvReportUser = tvReportUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportChooseBlockTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportChooseBlockTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, supplies layout params even though attaching is left to addView.
    View root = inflater.inflate(R.layout.fragment_report_choose_block_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportChooseBlockTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taking the root by cast before any lookup means a non-LinearLayout root fails with
      // ClassCastException before any ID is checked.
      LinearLayout llReportSend = (LinearLayout) rootView;

      TextView tvLock = ViewBindings.findChildViewById(rootView, R.id.tv_lock);
      if (tvLock == null) {
        id = R.id.tv_lock;
        break missingId;
      }

      // If tv_lock is present but tv_lockAndReport is absent, id becomes tv_lockAndReport and
      // tv_report_user is never searched.
      TextView tvLockAndReport = ViewBindings.findChildViewById(rootView, R.id.tv_lockAndReport);
      if (tvLockAndReport == null) {
        id = R.id.tv_lockAndReport;
        break missingId;
      }

      TextView tvReportUser = ViewBindings.findChildViewById(rootView, R.id.tv_report_user);
      if (tvReportUser == null) {
        id = R.id.tv_report_user;
        break missingId;
      }

      // rootView is cast a second time here; both casts yield the same object, so rootView and
      // llReportSend stay identical.
      return new FragmentReportChooseBlockTypeBinding((LinearLayout) rootView, llReportSend, tvLock,
          tvLockAndReport, tvReportUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
