/*
 * Wraps the item_tab_indicator_done layout, exposing only its root view because no child is looked
 * up by id. Both inflate overloads end in bind, which rejects a null root and stores it.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalralin.android.R;

public final class ItemTabIndicatorDoneBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemTabIndicatorDoneBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabIndicatorDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabIndicatorDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the new root instead of parent; attachment happens below and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tab_indicator_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabIndicatorDoneBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null at runtime, so this guard keeps getRoot from ever
    // returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemTabIndicatorDoneBinding(rootView);
  }
}
