/*
 * Binds the interlocutor fragment layout, R.layout.fragment_interlocutor, to typed fields. These
 * cover a message field, send and gallery controls, error and preloader containers, user name and
 * state texts, a toolbar, a swipe-refreshable message list and an embedded error view. inflate
 * builds the view tree and hands it to bind, which resolves twelve views in a fixed order. bind
 * throws a NullPointerException naming the first view it cannot find. The v_error view is wrapped
 * in a PartialErrorLoadingBinding, so its children are reached through vError.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentInterlocutorBinding implements ViewBinding {
  /**
   * Private and typed as FrameLayout; callers get it through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final FrameLayout flErrContainer;

  @NonNull
  public final FrameLayout flPreloaderContainer;

  @NonNull
  public final ImageButton ivGallery;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvState;

  /**
   * A child binding built from this layout's v_error view, rather than the view itself.
   */
  @NonNull
  public final PartialErrorLoadingBinding vError;

  /**
   * Private, so only bind creates instances, after null-checking each view it passes in.
   */
  private FragmentInterlocutorBinding(@NonNull FrameLayout rootView, @NonNull EditText etMessage,
      @NonNull FrameLayout flErrContainer, @NonNull FrameLayout flPreloaderContainer,
      @NonNull ImageButton ivGallery, @NonNull ImageView ivSend, @NonNull LinearLayout llUserInfo,
      @NonNull RecyclerView rvMessages, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvName, @NonNull TextView tvState,
      @NonNull PartialErrorLoadingBinding vError) {
    this.rootView = rootView;
    this.etMessage = etMessage;
    this.flErrContainer = flErrContainer;
    this.flPreloaderContainer = flPreloaderContainer;
    this.ivGallery = ivGallery;
    this.ivSend = ivSend;
    this.llUserInfo = llUserInfo;
    this.rvMessages = rvMessages;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvName = tvName;
    this.tvState = tvState;
    this.vError = vError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInterlocutorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInterlocutorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the conditional addView below attaches instead.
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_interlocutor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInterlocutorBinding bind(@NonNull View rootView) {
    // id tracks the ID being looked up, so on a break it names the missing view. et_message is
    // checked first and v_error last.
    int id;
    missingId: {
      id = R.id.et_message;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.fl_errContainer;
      FrameLayout flErrContainer = ViewBindings.findChildViewById(rootView, id);
      if (flErrContainer == null) {
        break missingId;
      }

      id = R.id.fl_preloaderContainer;
      FrameLayout flPreloaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPreloaderContainer == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      ImageButton ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.iv_send;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.ll_userInfo;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      // The swipeRefresh, fl_errContainer and v_error IDs also appear in FragmentChatsBinding.
      // Each bind searches only under its own rootView.
      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.v_error;
      View vError = ViewBindings.findChildViewById(rootView, id);
      if (vError == null) {
        break missingId;
      }
      // Runs only after v_error is found. Exceptions from the child bind reach the caller
      // unchanged.
      PartialErrorLoadingBinding binding_vError = PartialErrorLoadingBinding.bind(vError);

      // The cast throws ClassCastException if rootView is not a FrameLayout.
      return new FragmentInterlocutorBinding((FrameLayout) rootView, etMessage, flErrContainer,
          flPreloaderContainer, ivGallery, ivSend, llUserInfo, rvMessages, swipeRefresh, toolbar,
          tvName, tvState, binding_vError);
    }
    // Only a break reaches here. getResourceName gives the full name, for example
    // com.dalralin.android:id/tv_state when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
