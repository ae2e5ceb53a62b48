/*
 * Binds the activity_debug2 layout, a LinearLayout whose only required child is a
 * BottomNavigationView. Both inflate overloads inflate without letting the inflater attach, add
 * the root to parent themselves when asked, and pass it to bind. bind then builds the binding or
 * throws an exception that names the missing id.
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

public final class ActivityDebug2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bnvNavigation;

  private ActivityDebug2Binding(@NonNull LinearLayout rootView,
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
  public static ActivityDebug2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebug2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_debug2, parent, false);
    // Attaching happens here rather than in the inflater, so a true attachToParent needs a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebug2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the id last looked up.
    int id;
    missingId: {
      id = R.id.bnv_navigation;
      BottomNavigationView bnvNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bnvNavigation == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityDebug2Binding((LinearLayout) rootView, bnvNavigation);
    }
    // id still holds R.id.bnv_navigation, the only lookup, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
