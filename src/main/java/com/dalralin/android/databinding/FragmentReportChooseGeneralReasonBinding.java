/*
 * Binds the general reason layout, holding a back button and a list of items in a LinearLayout
 * root. inflate builds the tree and passes the root to bind, which resolves the button and list by
 * ID, reuses the root as llReportSend, and throws naming whichever ID it finds missing first.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class FragmentReportChooseGeneralReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final LinearLayout llReportSend;

  @NonNull
  public final ListView lvItems;

  private FragmentReportChooseGeneralReasonBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBack, @NonNull LinearLayout llReportSend, @NonNull ListView lvItems) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.llReportSend = llReportSend;
    this.lvItems = lvItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportChooseGeneralReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportChooseGeneralReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens after inflation through addView, so bind always receives the inflated
    // root, attached or not.
    View root = inflater.inflate(R.layout.fragment_report_choose_general_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportChooseGeneralReasonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, a layout lacking btn_back ends here with id set to btn_back; lv_items is then
      // not searched and the root cast does not run.
      Button btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        id = R.id.btn_back;
        break missingId;
      }
      LinearLayout llReportSend = (LinearLayout) rootView;

      ListView lvItems = ViewBindings.findChildViewById(rootView, R.id.lv_items);
      if (lvItems == null) {
        id = R.id.lv_items;
        break missingId;
      }

      // Only reached with both lookups non-null, which is what the @NonNull fields rely on.
      return new FragmentReportChooseGeneralReasonBinding((LinearLayout) rootView, btnBack,
          llReportSend, lvItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
