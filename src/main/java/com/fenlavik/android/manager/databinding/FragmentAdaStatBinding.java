/*
 * Binds the fragment_ada_stat layout, a ScrollView holding a single TextView, to a holder that
 * exposes that text view as tvStat. inflate builds the tree and passes it to bind. bind throws a
 * NullPointerException naming tv_stat when that child is absent.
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

public final class FragmentAdaStatBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvStat;

  private FragmentAdaStatBinding(@NonNull ScrollView rootView, @NonNull TextView tvStat) {
    this.rootView = rootView;
    this.tvStat = tvStat;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdaStatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdaStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so passing true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_ada_stat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdaStatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so a failure always reports tv_stat.
      id = R.id.tv_stat;
      TextView tvStat = ViewBindings.findChildViewById(rootView, id);
      if (tvStat == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; any other root class throws
      // ClassCastException even when tv_stat is present.
      return new FragmentAdaStatBinding((ScrollView) rootView, tvStat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
