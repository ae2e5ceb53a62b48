/*
 * Binds the refresh container and the ListView of list_purchase, holding them with the FrameLayout
 * root. Both ids are looked up from the root and checked once, so a binding exists only when both
 * are present.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

/**
 * Binds list_purchase: the pull-to-refresh container and the list of coin packages inside it.
 */
public final class ListPurchaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout srlContent;

  @NonNull
  public final ListView productList;

  private ListPurchaseBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout srlContent, @NonNull ListView productList) {
    this.rootView = rootView;
    this.srlContent = srlContent;
    this.productList = productList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated detached; the root's layout params from the XML are not applied until a parent adds
    // the view.
    return bind(inflater.inflate(R.layout.list_purchase, null, false));
  }

  @NonNull
  public static ListPurchaseBinding bind(@NonNull View rootView) {
    SwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, R.id.srl_content);
    ListView productList = ViewBindings.findChildViewById(rootView, R.id.product_list);
    // Either null fails the whole bind with one message that names the layout.
    if (srlContent == null || productList == null) {
      throw new NullPointerException("Missing required view in list_purchase");
    }
    // Throws ClassCastException unless the layout's root is a FrameLayout.
    return new ListPurchaseBinding((FrameLayout) rootView, srlContent, productList);
  }
}
