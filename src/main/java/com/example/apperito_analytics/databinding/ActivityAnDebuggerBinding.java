/*
 * Gives typed access to the activity_an_debugger layout. Both inflate overloads build the view
 * tree and pass it to bind. bind finds the bottom navigation view and wraps it with the root
 * LinearLayout, or throws NullPointerException naming the absent id.
 */
package com.example.apperito_analytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.apperito_analytics.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityAnDebuggerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bnvNavigation;

  /**
   * Private, so instances come only from bind, after the child has been found non-null.
   */
  private ActivityAnDebuggerBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bnvNavigation) {
    this.rootView = rootView;
    this.bnvNavigation = bnvNavigation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnDebuggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnDebuggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; the parent still supplies layout params,
    // and addView below attaches only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_an_debugger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnDebuggerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bnv_navigation;
      BottomNavigationView bnvNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bnvNavigation == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException.
      return new ActivityAnDebuggerBinding((LinearLayout) rootView, bnvNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
