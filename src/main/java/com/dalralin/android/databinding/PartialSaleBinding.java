/*
 * Binding for partial_sale, whose whole layout is a single TextView root. There are no child
 * lookups, so getRoot is the only way to reach the view.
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

@SuppressWarnings("all")
public final class PartialSaleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PartialSaleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; addView below attaches the root when attachToParent
    // is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialSaleBinding bind(@NonNull View rootView) {
    // A null cast to TextView would succeed, so this explicit test is what stops a null root from
    // being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextView.
    return new PartialSaleBinding((TextView) rootView);
  }
}
