/*
 * Wraps the partial_preloader layout: one Button found by id, plus the root LinearLayout exposed
 * twice, through getRoot and as llPreloaderContainer. inflate builds the tree and passes it to
 * bind, which can also be used on a tree that already exists.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

@SuppressWarnings("all")
public final class PartialPreloaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btPreloader;

  @NonNull
  public final LinearLayout llPreloaderContainer;

  private PartialPreloaderBinding(@NonNull LinearLayout rootView, @NonNull Button btPreloader,
      @NonNull LinearLayout llPreloaderContainer) {
    this.rootView = rootView;
    this.btPreloader = btPreloader;
    this.llPreloaderContainer = llPreloaderContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialPreloaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialPreloaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root its layout parameters; the
    // explicit addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.partial_preloader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialPreloaderBinding bind(@NonNull View rootView) {
    int id;
    // Only bt_preloader is searched. If it is absent, the break exits with id still set to it, and
    // the exception message carries its resource name.
    missingId: {
      id = R.id.bt_preloader;
      Button btPreloader = ViewBindings.findChildViewById(rootView, id);
      if (btPreloader == null) {
        break missingId;
      }

      // This is the same object as the root, and the cast throws ClassCastException if the root is
      // not a LinearLayout.
      LinearLayout llPreloaderContainer = (LinearLayout) rootView;

      return new PartialPreloaderBinding((LinearLayout) rootView, btPreloader,
          llPreloaderContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
