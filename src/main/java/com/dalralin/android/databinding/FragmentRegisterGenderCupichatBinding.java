/*
 * Binds the gender registration layout with its two buttons. inflate creates the view tree and
 * passes it to bind, which finds both buttons by ID under the root and builds an instance, or
 * throws naming the first button not found.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentRegisterGenderCupichatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnMan;

  @NonNull
  public final MaterialButton btnWoman;

  private FragmentRegisterGenderCupichatBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnMan, @NonNull MaterialButton btnWoman) {
    this.rootView = rootView;
    this.btnMan = btnMan;
    this.btnWoman = btnWoman;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterGenderCupichatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterGenderCupichatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created with parent only as a source of layout params; addView below runs only
    // when the caller asks to attach.
    View root = inflater.inflate(R.layout.fragment_register_gender_cupichat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterGenderCupichatBinding bind(@NonNull View rootView) {
    int id;
    // btn_man is checked first, so if both buttons are absent the message names btn_man alone.
    missingId: {
      MaterialButton btnMan = ViewBindings.findChildViewById(rootView, R.id.btn_man);
      if (btnMan == null) {
        id = R.id.btn_man;
        break missingId;
      }

      MaterialButton btnWoman = ViewBindings.findChildViewById(rootView, R.id.btn_woman);
      if (btnWoman == null) {
        id = R.id.btn_woman;
        break missingId;
      }

      // Both buttons are non-null here; the cast of the root to ConstraintLayout is the last step
      // that can fail.
      return new FragmentRegisterGenderCupichatBinding((ConstraintLayout) rootView, btnMan,
          btnWoman);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
