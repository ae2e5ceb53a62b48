/*
 * Binds the detailed reason layout: a back button, a list of items, a title and a text inside a
 * LinearLayout root. inflate produces the tree and calls bind, which checks btn_back, lv_items,
 * tv_text and tv_title in that order, uses the root itself as llReportSend, and throws naming the
 * first ID it cannot find.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class FragmentReportChooseDetailedReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final LinearLayout llReportSend;

  @NonNull
  public final ListView lvItems;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTitle;

  private FragmentReportChooseDetailedReasonBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBack, @NonNull LinearLayout llReportSend, @NonNull ListView lvItems,
      @NonNull TextView tvText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.llReportSend = llReportSend;
    this.lvItems = lvItems;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This form has no parent; it is equivalent to passing null and false, so the result is
   * detached.
   */
  @NonNull
  public static FragmentReportChooseDetailedReasonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportChooseDetailedReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_report_choose_detailed_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportChooseDetailedReasonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      Button btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        id = R.id.btn_back;
        break missingId;
      }
      // The cast comes after the first lookup, so with btn_back missing the root's type is never
      // checked, since the break happens first.
      LinearLayout llReportSend = (LinearLayout) rootView;

      ListView lvItems = ViewBindings.findChildViewById(rootView, R.id.lv_items);
      if (lvItems == null) {
        id = R.id.lv_items;
        break missingId;
      }

      // tv_text and tv_title are the same IDs the blocking result binding looks up, but each
      // binding searches only below its own root.
      TextView tvText = ViewBindings.findChildViewById(rootView, R.id.tv_text);
      if (tvText == null) {
        id = R.id.tv_text;
        break missingId;
      }

      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      return new FragmentReportChooseDetailedReasonBinding((LinearLayout) rootView, btnBack,
          llReportSend, lvItems, tvText, tvTitle);
    }
    // The error path is shared by all four lookups; id always holds the value set just before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
