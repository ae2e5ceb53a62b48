/*
 * Binds the activity_ada_debugger layout, whose root is a LinearLayout, to a holder that exposes
 * its bottom navigation view as a typed field. Callers get an instance from inflate, which builds
 * the view tree and passes it to bind, or they call bind directly on a tree that is already
 * inflated. bind checks the one required child and throws a NullPointerException naming that
 * child's resource when it is absent.
 */
package com.fenlavik.android.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavik.android.manager.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityAdaDebuggerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bnvNavigation;

  private ActivityAdaDebuggerBinding(@NonNull LinearLayout rootView,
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
  public static ActivityAdaDebuggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdaDebuggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout parameters from it, while false keeps the new
    // root detached. Attaching is then done by hand, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_ada_debugger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdaDebuggerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bnv_navigation;
      BottomNavigationView bnvNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bnvNavigation == null) {
        break missingId;
      }

      return new ActivityAdaDebuggerBinding((LinearLayout) rootView, bnvNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
