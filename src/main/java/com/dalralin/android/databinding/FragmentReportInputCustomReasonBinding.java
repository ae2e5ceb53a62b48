/*
 * Binds the custom reason layout: back and send buttons and a message field inside a LinearLayout
 * root. inflate builds the tree and passes the root to bind, which finds the three views by ID,
 * then takes the root itself as llReportSend and builds an instance, throwing with the resource
 * name of the first missing ID.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class FragmentReportInputCustomReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnSend;

  /**
   * A plain EditText found under the root; the binding holds the reference only and reads no text
   * from it.
   */
  @NonNull
  public final EditText etMessage;

  @NonNull
  public final LinearLayout llReportSend;

  private FragmentReportInputCustomReasonBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBack, @NonNull Button btnSend, @NonNull EditText etMessage,
      @NonNull LinearLayout llReportSend) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSend = btnSend;
    this.etMessage = etMessage;
    this.llReportSend = llReportSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportInputCustomReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportInputCustomReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_report_input_custom_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportInputCustomReasonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      Button btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        id = R.id.btn_back;
        break missingId;
      }

      // btn_send is checked after btn_back, so with both absent the message names btn_back.
      Button btnSend = ViewBindings.findChildViewById(rootView, R.id.btn_send);
      if (btnSend == null) {
        id = R.id.btn_send;
        break missingId;
      }

      EditText etMessage = ViewBindings.findChildViewById(rootView, R.id.et_message);
      if (etMessage == null) {
        id = R.id.et_message;
        break missingId;
      }
      // Here the root cast comes after every lookup, so a wrong root type shows up as
      // ClassCastException only when all three views exist.
      LinearLayout llReportSend = (LinearLayout) rootView;

      return new FragmentReportInputCustomReasonBinding((LinearLayout) rootView, btnBack, btnSend,
          etMessage, llReportSend);
    }
    // Every break lands here with id set, so the exception always names exactly one ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
