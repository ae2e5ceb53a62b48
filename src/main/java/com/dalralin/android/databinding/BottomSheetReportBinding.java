/*
 * Binds the bottom_sheet_report layout, a FrameLayout root, to ten typed fields: two Buttons, an
 * EditText, two LinearLayouts, three RadioButtons, a RadioGroup and a TextView. The inflate
 * overloads build the view tree and pass the root to bind, which resolves each of these by ID in a
 * fixed order and calls the private constructor only when all are present. The fields are final,
 * so a binding keeps pointing at the same views; a new tree needs a fresh inflate or bind.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class BottomSheetReportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btClose;

  @NonNull
  public final Button btReport;

  @NonNull
  public final EditText etReportEdit;

  @NonNull
  public final LinearLayout llReportAfter;

  @NonNull
  public final LinearLayout llReportSend;

  /**
   * The three RadioButtons and the RadioGroup are each looked up on their own by ID. Whether the
   * buttons sit inside the group is decided by the layout, not by the binding.
   */
  @NonNull
  public final RadioButton rbReportEdit;

  @NonNull
  public final RadioButton rbReportPhoto;

  @NonNull
  public final RadioButton rbReportSpam;

  @NonNull
  public final RadioGroup rgReport;

  @NonNull
  public final TextView tvReportUser;

  /**
   * Private and reached only from bind, after every argument has been checked for null.
   */
  private BottomSheetReportBinding(@NonNull FrameLayout rootView, @NonNull Button btClose,
      @NonNull Button btReport, @NonNull EditText etReportEdit,
      @NonNull LinearLayout llReportAfter, @NonNull LinearLayout llReportSend,
      @NonNull RadioButton rbReportEdit, @NonNull RadioButton rbReportPhoto,
      @NonNull RadioButton rbReportSpam, @NonNull RadioGroup rgReport,
      @NonNull TextView tvReportUser) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.btReport = btReport;
    this.etReportEdit = etReportEdit;
    this.llReportAfter = llReportAfter;
    this.llReportSend = llReportSend;
    this.rbReportEdit = rbReportEdit;
    this.rbReportPhoto = rbReportPhoto;
    this.rbReportSpam = rbReportSpam;
    this.rgReport = rgReport;
    this.tvReportUser = tvReportUser;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; attaching happens only through the
    // addView below. Passing true with a null parent therefore calls addView on null.
    View root = inflater.inflate(R.layout.bottom_sheet_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetReportBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // The lookups run in the order shown, so the error names the first missing ID in that order.
    // For example, if bt_close exists but both bt_report and rg_report are missing, the break
    // leaves id at R.id.bt_report and nothing after it is searched.
    missingId: {
      id = R.id.bt_close;
      Button btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bt_report;
      Button btReport = ViewBindings.findChildViewById(rootView, id);
      if (btReport == null) {
        break missingId;
      }

      id = R.id.et_report_edit;
      EditText etReportEdit = ViewBindings.findChildViewById(rootView, id);
      if (etReportEdit == null) {
        break missingId;
      }

      id = R.id.ll_report_after;
      LinearLayout llReportAfter = ViewBindings.findChildViewById(rootView, id);
      if (llReportAfter == null) {
        break missingId;
      }

      id = R.id.ll_report_send;
      LinearLayout llReportSend = ViewBindings.findChildViewById(rootView, id);
      if (llReportSend == null) {
        break missingId;
      }

      id = R.id.rb_report_edit;
      RadioButton rbReportEdit = ViewBindings.findChildViewById(rootView, id);
      if (rbReportEdit == null) {
        break missingId;
      }

      id = R.id.rb_report_photo;
      RadioButton rbReportPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rbReportPhoto == null) {
        break missingId;
      }

      id = R.id.rb_report_spam;
      RadioButton rbReportSpam = ViewBindings.findChildViewById(rootView, id);
      if (rbReportSpam == null) {
        break missingId;
      }

      id = R.id.rg_report;
      RadioGroup rgReport = ViewBindings.findChildViewById(rootView, id);
      if (rgReport == null) {
        break missingId;
      }

      id = R.id.tv_report_user;
      TextView tvReportUser = ViewBindings.findChildViewById(rootView, id);
      if (tvReportUser == null) {
        break missingId;
      }

      // The FrameLayout cast runs after all ten lookups, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new BottomSheetReportBinding((FrameLayout) rootView, btClose, btReport, etReportEdit,
          llReportAfter, llReportSend, rbReportEdit, rbReportPhoto, rbReportSpam, rgReport,
          tvReportUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
