/*
 * Binds the chats fragment layout, R.layout.fragment_chats, to typed fields for its buttons,
 * containers, two RecyclerViews, the favorite switch, the swipe-refresh layout and an embedded
 * error view. inflate creates the view tree and hands it to bind. bind looks up fourteen views in
 * a fixed order and stops at the first missing one with a NullPointerException naming it. The
 * v_error view is wrapped in its own PartialErrorLoadingBinding, so callers reach its children
 * through vError rather than as plain views.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentChatsBinding implements ViewBinding {
  /**
   * Private; exposed only through getRoot, typed as FrameLayout to match the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btPreloader;

  @NonNull
  public final FrameLayout flErrContainer;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final LinearLayout llChatContainer;

  @NonNull
  public final LinearLayout llChatInfoContainer;

  @NonNull
  public final LinearLayout llFavoriteContainer;

  @NonNull
  public final LinearLayout llPreloaderContainer;

  @NonNull
  public final LinearLayout llTouchesContainer;

  @NonNull
  public final RecyclerView rvInterlocutors;

  @NonNull
  public final RecyclerView rvTouches;

  @NonNull
  public final SwitchMaterial swFavorite;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvChats;

  /**
   * A nested binding, not a View. It is built by PartialErrorLoadingBinding.bind from the v_error
   * view found in this layout.
   */
  @NonNull
  public final PartialErrorLoadingBinding vError;

  /**
   * Private, so the only caller is bind, which passes each argument only after its null check.
   */
  private FragmentChatsBinding(@NonNull FrameLayout rootView, @NonNull Button btPreloader,
      @NonNull FrameLayout flErrContainer, @NonNull ImageView ivFavorite,
      @NonNull LinearLayout llChatContainer, @NonNull LinearLayout llChatInfoContainer,
      @NonNull LinearLayout llFavoriteContainer, @NonNull LinearLayout llPreloaderContainer,
      @NonNull LinearLayout llTouchesContainer, @NonNull RecyclerView rvInterlocutors,
      @NonNull RecyclerView rvTouches, @NonNull SwitchMaterial swFavorite,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvChats,
      @NonNull PartialErrorLoadingBinding vError) {
    this.rootView = rootView;
    this.btPreloader = btPreloader;
    this.flErrContainer = flErrContainer;
    this.ivFavorite = ivFavorite;
    this.llChatContainer = llChatContainer;
    this.llChatInfoContainer = llChatInfoContainer;
    this.llFavoriteContainer = llFavoriteContainer;
    this.llPreloaderContainer = llPreloaderContainer;
    this.llTouchesContainer = llTouchesContainer;
    this.rvInterlocutors = rvInterlocutors;
    this.rvTouches = rvTouches;
    this.swFavorite = swFavorite;
    this.swipeRefresh = swipeRefresh;
    this.tvChats = tvChats;
    this.vError = vError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here whatever attachToParent says, and the view is added afterwards.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_chats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatsBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a break leaves the block it still holds the ID that
    // was not found. Views are checked in field order, so the first missing one in that order is
    // the one reported.
    int id;
    missingId: {
      id = R.id.bt_preloader;
      Button btPreloader = ViewBindings.findChildViewById(rootView, id);
      if (btPreloader == null) {
        break missingId;
      }

      id = R.id.fl_errContainer;
      FrameLayout flErrContainer = ViewBindings.findChildViewById(rootView, id);
      if (flErrContainer == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ll_chatContainer;
      LinearLayout llChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (llChatContainer == null) {
        break missingId;
      }

      id = R.id.ll_chatInfoContainer;
      LinearLayout llChatInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (llChatInfoContainer == null) {
        break missingId;
      }

      id = R.id.ll_favoriteContainer;
      LinearLayout llFavoriteContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFavoriteContainer == null) {
        break missingId;
      }

      id = R.id.ll_preloaderContainer;
      LinearLayout llPreloaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPreloaderContainer == null) {
        break missingId;
      }

      id = R.id.ll_touchesContainer;
      LinearLayout llTouchesContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTouchesContainer == null) {
        break missingId;
      }

      id = R.id.rv_interlocutors;
      RecyclerView rvInterlocutors = ViewBindings.findChildViewById(rootView, id);
      if (rvInterlocutors == null) {
        break missingId;
      }

      id = R.id.rv_touches;
      RecyclerView rvTouches = ViewBindings.findChildViewById(rootView, id);
      if (rvTouches == null) {
        break missingId;
      }

      id = R.id.sw_favorite;
      SwitchMaterial swFavorite = ViewBindings.findChildViewById(rootView, id);
      if (swFavorite == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_chats;
      TextView tvChats = ViewBindings.findChildViewById(rootView, id);
      if (tvChats == null) {
        break missingId;
      }

      id = R.id.v_error;
      // v_error is fetched as a plain View and null-checked here. A missing v_error is therefore
      // reported with this method's message before PartialErrorLoadingBinding.bind runs.
      View vError = ViewBindings.findChildViewById(rootView, id);
      if (vError == null) {
        break missingId;
      }
      // Any exception thrown by the child bind is not caught here and passes straight to the
      // caller.
      PartialErrorLoadingBinding binding_vError = PartialErrorLoadingBinding.bind(vError);

      // The cast to FrameLayout throws ClassCastException if the given root is another type, for
      // example when bind is called on a view not inflated from fragment_chats.
      return new FragmentChatsBinding((FrameLayout) rootView, btPreloader, flErrContainer,
          ivFavorite, llChatContainer, llChatInfoContainer, llFavoriteContainer,
          llPreloaderContainer, llTouchesContainer, rvInterlocutors, rvTouches, swFavorite,
          swipeRefresh, tvChats, binding_vError);
    }
    // Reached only through a break. getResourceName turns the int into a name, so a missing
    // bt_preloader gives "Missing required view with ID: com.dalralin.android:id/bt_preloader".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
