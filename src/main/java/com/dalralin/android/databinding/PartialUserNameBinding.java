/*
 * Binds the partial_user_name layout: the root LinearLayout, also exposed as llNamedistance, plus
 * tvAccNameAge and tvDistance, which are found by id. inflate creates the tree and delegates to
 * bind, which can also wrap a tree inflated elsewhere. bind throws a NullPointerException naming
 * the first required child it cannot find.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

@SuppressWarnings("all")
public final class PartialUserNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, assigned from the root cast in bind.
   */
  @NonNull
  public final LinearLayout llNamedistance;

  @NonNull
  public final TextView tvAccNameAge;

  @NonNull
  public final TextView tvDistance;

  private PartialUserNameBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNamedistance, @NonNull TextView tvAccNameAge,
      @NonNull TextView tvDistance) {
    this.rootView = rootView;
    this.llNamedistance = llNamedistance;
    this.tvAccNameAge = tvAccNameAge;
    this.tvDistance = tvDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters without attaching; attachment happens through
    // addView only when requested.
    View root = inflater.inflate(R.layout.partial_user_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialUserNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root cast comes before the lookups, so a non-LinearLayout root throws
      // ClassCastException before any missing-child check runs.
      LinearLayout llNamedistance = (LinearLayout) rootView;

      // tv_accNameAge is searched before tv_distance. When both are missing, the break after this
      // lookup means the message names tv_accNameAge.
      id = R.id.tv_accNameAge;
      TextView tvAccNameAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAccNameAge == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      return new PartialUserNameBinding((LinearLayout) rootView, llNamedistance, tvAccNameAge,
          tvDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
