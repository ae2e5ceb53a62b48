/*
 * Wraps a view tree whose root is a FrameLayout and holds typed references to four views under it:
 * an ImageView, a LinearLayout and two TextViews. A caller gets an instance in one of two ways.
 * inflate builds the tree from the item_chat_interlocutor layout and passes it to bind, or the
 * caller passes an existing tree straight to bind. bind looks up each child by id in a fixed order
 * and throws at the first one it cannot find. The constructor is private and called only from bind
 * after every check, so an instance always holds four non-null views.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class ItemChatInterlocutorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final LinearLayout llProfile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvText;

  private ItemChatInterlocutorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivFavorite, @NonNull LinearLayout llProfile, @NonNull TextView tvName,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivFavorite = ivFavorite;
    this.llProfile = llProfile;
    this.tvName = tvName;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatInterlocutorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatInterlocutorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching
    // stays false here and is done by hand below, so both overloads take the same path into bind.
    View root = inflater.inflate(R.layout.item_chat_interlocutor, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatInterlocutorBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_favorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ll_profile;
      LinearLayout llProfile = ViewBindings.findChildViewById(rootView, id);
      if (llProfile == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Every child was found by this point, but the cast still requires the root itself to be a
      // FrameLayout; any other root type throws ClassCastException here.
      return new ItemChatInterlocutorBinding((FrameLayout) rootView, ivFavorite, llProfile, tvName,
          tvText);
    }
    // Turns the failing numeric id into its resource name for the message, so a tree without the
    // tv_name view reports that name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
