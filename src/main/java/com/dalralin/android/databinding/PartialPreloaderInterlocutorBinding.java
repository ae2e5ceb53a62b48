/*
 * Binding for partial_preloader_interlocutor, whose only exposed view is the root LinearLayout,
 * reachable both through getRoot and as flMainContainer. There are no child lookups, so bind never
 * reports a missing id; its only checks are the explicit null test and the cast.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalralin.android.R;

@SuppressWarnings("all")
public final class PartialPreloaderInterlocutorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flMainContainer;

  private PartialPreloaderInterlocutorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flMainContainer) {
    this.rootView = rootView;
    this.flMainContainer = flMainContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialPreloaderInterlocutorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialPreloaderInterlocutorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_preloader_interlocutor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialPreloaderInterlocutorBinding bind(@NonNull View rootView) {
    // Casting null to LinearLayout would succeed in Java, so without this test a null root would
    // be stored silently in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is cast here; a root of any other type throws ClassCastException.
    LinearLayout flMainContainer = (LinearLayout) rootView;

    return new PartialPreloaderInterlocutorBinding((LinearLayout) rootView, flMainContainer);
  }
}
