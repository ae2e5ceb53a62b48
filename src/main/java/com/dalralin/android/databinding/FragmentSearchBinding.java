/*
 * Binds the fragment_search layout, rooted at a SwipeRefreshLayout, to typed fields for its app
 * bar, settings image, list and info text. inflate builds the tree and passes it to bind, which
 * checks each ID in a fixed order and stops at the first one that is missing. getRoot and
 * srlRefresher both refer to the root object, so either can be used to reach it.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final RecyclerView rvSearch;

  /**
   * Same object as rootView; bind takes it from a cast of the root, not from an ID lookup.
   */
  @NonNull
  public final SwipeRefreshLayout srlRefresher;

  @NonNull
  public final TextView tvSearchInfo;

  private FragmentSearchBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView ivSetting,
      @NonNull RecyclerView rvSearch, @NonNull SwipeRefreshLayout srlRefresher,
      @NonNull TextView tvSearchInfo) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ivSetting = ivSetting;
    this.rvSearch = rvSearch;
    this.srlRefresher = srlRefresher;
    this.tvSearchInfo = tvSearchInfo;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run as appBarLayout, iv_setting, rv_search, tv_searchInfo; with rv_search and
      // tv_searchInfo both absent, the message names rv_search.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      // Taken from the root because findChildViewById skips the root itself; a root of another
      // type fails here with ClassCastException before tv_searchInfo is checked.
      SwipeRefreshLayout srlRefresher = (SwipeRefreshLayout) rootView;

      id = R.id.tv_searchInfo;
      TextView tvSearchInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchInfo == null) {
        break missingId;
      }

      return new FragmentSearchBinding((SwipeRefreshLayout) rootView, appBarLayout, ivSetting,
          rvSearch, srlRefresher, tvSearchInfo);
    }
    // Each failed lookup breaks out at once, so id still holds the first missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
