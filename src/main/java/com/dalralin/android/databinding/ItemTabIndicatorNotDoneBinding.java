/*
 * Wraps the item_tab_indicator_not_done layout, holding nothing but its root view because bind
 * looks up no children. inflate builds the tree and passes it to bind, which rejects null and
 * stores the root.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalralin.android.R;

public final class ItemTabIndicatorNotDoneBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemTabIndicatorNotDoneBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabIndicatorNotDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabIndicatorNotDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent; when attachToParent is true, the root is added
    // by hand just below.
    View root = inflater.inflate(R.layout.item_tab_indicator_not_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabIndicatorNotDoneBinding bind(@NonNull View rootView) {
    // An explicit check because @NonNull is not enforced at runtime; a null fails here with the
    // parameter name instead of surfacing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemTabIndicatorNotDoneBinding(rootView);
  }
}
