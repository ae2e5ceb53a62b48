/*
 * Binding for the debugger layout with a bottom navigation bar. Both inflate overloads end in
 * bind, which finds the bar among the root's children and throws when it is missing. A binding
 * therefore always holds a non-null bar and its LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The tracker debugger's binding of activity_debugger: its root LinearLayout and the bottom
 * navigation bar that TrDebuggerActivity wires to its nav host.
 */
public final class ActivityDebuggerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  private ActivityDebuggerBinding(@NonNull LinearLayout rootView, @NonNull BottomNavigationView bottomNav) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebuggerBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so nothing is attached and the root gets no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebuggerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is added only after inflating, and only when asked; that path needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_debugger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebuggerBinding bind(@NonNull View rootView) {
    BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, R.id.bottom_nav);
    if (bottomNav == null) {
      // A missing bar means the layout and this binding disagree; bind throws with the id's
      // resource name rather than returning a half-filled binding.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottom_nav));
    }
    // This cast fails with ClassCastException if the layout's root is not a LinearLayout.
    return new ActivityDebuggerBinding((LinearLayout) rootView, bottomNav);
  }
}
