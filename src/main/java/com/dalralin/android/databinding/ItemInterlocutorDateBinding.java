/*
 * Binds a layout whose root is itself a TextView, so the single text field is the root and no
 * child lookup happens. inflate builds the tree from item_interlocutor_date and hands it to bind.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalralin.android.R;

public final class ItemInterlocutorDateBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvText;

  private ItemInterlocutorDateBinding(@NonNull TextView rootView, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInterlocutorDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInterlocutorDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_interlocutor_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInterlocutorDateBinding bind(@NonNull View rootView) {
    // The explicit check turns a null root into a NullPointerException that names rootView, before
    // any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvText and rootView refer to the same TextView object; a root of any other type throws
    // ClassCastException here.
    TextView tvText = (TextView) rootView;

    return new ItemInterlocutorDateBinding((TextView) rootView, tvText);
  }
}
