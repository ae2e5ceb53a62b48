/*
 * Binds the item_interlocutor_out layout, whose root is a LinearLayout, to eleven typed views
 * under it: two AppCompatButtons, a Button, a MaterialCardView, an ImageView, two LinearLayouts, a
 * ProgressBar and three TextViews. inflate produces the tree from that resource and feeds it to
 * bind, the only place the private constructor is called. bind searches for each id in a fixed
 * order and abandons the search at the first null. A returned binding therefore has all eleven
 * views, and a thrown exception names only the first gap.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemInterlocutorOutBinding implements ViewBinding {
  /**
   * Unlike ItemInterlocutorInBinding, the root here is a LinearLayout, and getRoot returns that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btDel;

  @NonNull
  public final AppCompatButton btResend;

  @NonNull
  public final Button btRetry;

  @NonNull
  public final MaterialCardView flMsgContainer;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llErrImgContainer;

  @NonNull
  public final LinearLayout llErrorSendContainer;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final TextView tvErrImgtext;

  @NonNull
  public final TextView tvErrtext;

  @NonNull
  public final TextView tvText;

  /**
   * The parameter order matches the order of the lookups in bind.
   */
  private ItemInterlocutorOutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btDel, @NonNull AppCompatButton btResend, @NonNull Button btRetry,
      @NonNull MaterialCardView flMsgContainer, @NonNull ImageView ivPhoto,
      @NonNull LinearLayout llErrImgContainer, @NonNull LinearLayout llErrorSendContainer,
      @NonNull ProgressBar pbSending, @NonNull TextView tvErrImgtext, @NonNull TextView tvErrtext,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.btDel = btDel;
    this.btResend = btResend;
    this.btRetry = btRetry;
    this.flMsgContainer = flMsgContainer;
    this.ivPhoto = ivPhoto;
    this.llErrImgContainer = llErrImgContainer;
    this.llErrorSendContainer = llErrorSendContainer;
    this.pbSending = pbSending;
    this.tvErrImgtext = tvErrImgtext;
    this.tvErrtext = tvErrtext;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInterlocutorOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent and no attachment, so the root carries no parent-specific
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInterlocutorOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params; attachToRoot is fixed at false, so the
    // flag below decides attachment.
    View root = inflater.inflate(R.layout.item_interlocutor_out, parent, false);
    if (attachToParent) {
      // A true flag requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInterlocutorOutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The lookup is generic and its result type comes from the assignment, so a view of another
      // class under this id throws ClassCastException instead of returning null.
      id = R.id.bt_del;
      AppCompatButton btDel = ViewBindings.findChildViewById(rootView, id);
      if (btDel == null) {
        break missingId;
      }

      id = R.id.bt_resend;
      AppCompatButton btResend = ViewBindings.findChildViewById(rootView, id);
      if (btResend == null) {
        break missingId;
      }

      id = R.id.bt_retry;
      Button btRetry = ViewBindings.findChildViewById(rootView, id);
      if (btRetry == null) {
        break missingId;
      }

      id = R.id.fl_msgContainer;
      MaterialCardView flMsgContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMsgContainer == null) {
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

      id = R.id.ll_errorSendContainer;
      LinearLayout llErrorSendContainer = ViewBindings.findChildViewById(rootView, id);
      if (llErrorSendContainer == null) {
        break missingId;
      }

      id = R.id.pb_sending;
      ProgressBar pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
        break missingId;
      }

      id = R.id.tv_errImgtext;
      TextView tvErrImgtext = ViewBindings.findChildViewById(rootView, id);
      if (tvErrImgtext == null) {
        break missingId;
      }

      id = R.id.tv_errtext;
      TextView tvErrtext = ViewBindings.findChildViewById(rootView, id);
      if (tvErrtext == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root cast is to LinearLayout; a different root class throws ClassCastException even
      // after all eleven lookups succeeded.
      return new ItemInterlocutorOutBinding((LinearLayout) rootView, btDel, btResend, btRetry,
          flMsgContainer, ivPhoto, llErrImgContainer, llErrorSendContainer, pbSending,
          tvErrImgtext, tvErrtext, tvText);
    }
    // For example, if bt_del and bt_resend are found but bt_retry is not, id still holds
    // R.id.bt_retry and its name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
