/*
 * Binds partial_distance_cupichat, a MaterialCardView root with a single TextView. bind looks up
 * tv_distance and, on success, wraps it together with the root. If tv_distance is absent, bind
 * throws and names that id. Both inflate overloads create the tree and route its root through
 * bind.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.card.MaterialCardView;

public final class PartialDistanceCupichatBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvDistance;

  private PartialDistanceCupichatBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvDistance) {
    this.rootView = rootView;
    this.tvDistance = tvDistance;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialDistanceCupichatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialDistanceCupichatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated card, not parent; when attachToParent is true it is added to parent
    // separately, and parent must then exist.
    View root = inflater.inflate(R.layout.partial_distance_cupichat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialDistanceCupichatBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the only break leaves id at R.id.tv_distance, so the message below
    // always names that view.
    missingId: {
      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or this cast throws ClassCastException.
      return new PartialDistanceCupichatBinding((MaterialCardView) rootView, tvDistance);
    }
    // getResourceName expands the numeric id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
