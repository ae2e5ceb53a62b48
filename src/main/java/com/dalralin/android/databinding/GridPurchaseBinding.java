/*
 * Binds the refresh container and the grid found below a FrameLayout root, throwing at bind time
 * if either is missing. Each id is searched from the root down, so the grid is found wherever it
 * sits below the root, inside the refresh container or not.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

/**
 * Binds grid_purchase: the pull-to-refresh container and the grid of coin packages inside it.
 */
public final class GridPurchaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout srlContent;

  @NonNull
  public final RecyclerView productGrid;

  private GridPurchaseBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout srlContent, @NonNull RecyclerView productGrid) {
    this.rootView = rootView;
    this.srlContent = srlContent;
    this.productGrid = productGrid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout params from the XML are not kept.
    return bind(inflater.inflate(R.layout.grid_purchase, null, false));
  }

  @NonNull
  public static GridPurchaseBinding bind(@NonNull View rootView) {
    SwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, R.id.srl_content);
    RecyclerView productGrid = ViewBindings.findChildViewById(rootView, R.id.product_grid);
    // Both lookups run before this one check, which names only the layout.
    if (srlContent == null || productGrid == null) {
      throw new NullPointerException("Missing required view in grid_purchase");
    }
    // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
    return new GridPurchaseBinding((FrameLayout) rootView, srlContent, productGrid);
  }
}
