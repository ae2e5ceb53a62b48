/*
 * Binds the fragment_ada_log layout, a ScrollView holding a single TextView, to a holder that
 * exposes that text view as tvLog. inflate creates the tree and passes it to bind. bind throws a
 * NullPointerException naming tv_log if that child is missing.
 */
package com.fenlavik.android.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavik.android.manager.R;

public final class FragmentAdaLogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvLog;

  private FragmentAdaLogBinding(@NonNull ScrollView rootView, @NonNull TextView tvLog) {
    this.rootView = rootView;
    this.tvLog = tvLog;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdaLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdaLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so passing true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_ada_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdaLogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so a failure always reports tv_log.
      id = R.id.tv_log;
      TextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; any other root class throws
      // ClassCastException even when tv_log is present.
      return new FragmentAdaLogBinding((ScrollView) rootView, tvLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
