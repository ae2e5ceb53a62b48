/*
 * Binds the item_interlocutor_write layout, whose root is a MaterialCardView that also serves as
 * the flMainContainer field, plus one ProgressBar found beneath it. inflate creates the tree and
 * passes it to bind. Because the container is the root, bind needs only one id lookup.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemInterlocutorWriteBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is the same object as rootView; bind obtains it by casting the root, not by searching.
   */
  @NonNull
  public final MaterialCardView flMainContainer;

  @NonNull
  public final ProgressBar pbLoading;

  private ItemInterlocutorWriteBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView flMainContainer, @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.flMainContainer = flMainContainer;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInterlocutorWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInterlocutorWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; attaching to it happens below, and only when
    // the flag is true.
    View root = inflater.inflate(R.layout.item_interlocutor_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInterlocutorWriteBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The root is cast rather than searched, since findChildViewById looks only below the root.
      // A root that is not a MaterialCardView throws ClassCastException here, before any lookup
      // runs.
      MaterialCardView flMainContainer = (MaterialCardView) rootView;

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      return new ItemInterlocutorWriteBinding((MaterialCardView) rootView, flMainContainer,
          pbLoading);
    }
    // The only id that can reach this line is R.id.pb_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
