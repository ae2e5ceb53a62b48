/*
 * View binding for the auth debugger layout. inflate builds the view tree and hands it to bind.
 * bind looks up the toolbar, fails fast when it is absent, and returns a binding that holds the
 * root and the toolbar, so a binding never has a null toolbar.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

/**
 * The auth debugger's binding of activity_auth_debugger: its root LinearLayout and the toolbar
 * that AuthDebuggerActivity makes its action bar (the nav host navHostAuth is looked up as a fragment).
 */
public final class ActivityAuthDebuggerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAuthDebuggerBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthDebuggerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the root no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthDebuggerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater take layout params from it, while false keeps the add below
    // under this method's control; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_auth_debugger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthDebuggerBinding bind(@NonNull View rootView) {
    // findChildViewById searches the children of rootView and not rootView itself.
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    if (toolbar == null) {
      // The message uses the resource name of the missing id rather than its number, so the
      // failing layout is easy to find.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
    }
    // The cast requires the layout root to be a LinearLayout; any other root type throws
    // ClassCastException.
    return new ActivityAuthDebuggerBinding((LinearLayout) rootView, toolbar);
  }
}
