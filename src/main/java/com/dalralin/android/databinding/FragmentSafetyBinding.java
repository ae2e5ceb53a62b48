/*
 * Binds the fragment_safety layout, whose root must be a ScrollView, to a single typed field,
 * llFaq. inflate builds the tree and passes it to bind, which looks up ll_faq below the root and
 * either returns a binding or throws with that ID's name.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

public final class FragmentSafetyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout llFaq;

  private FragmentSafetyBinding(@NonNull ScrollView rootView, @NonNull LinearLayout llFaq) {
    this.rootView = rootView;
    this.llFaq = llFaq;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSafetyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSafetyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_safety, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSafetyBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_faq;
      // findChildViewById searches only the root's descendants, so ll_faq must sit inside the
      // ScrollView and cannot be the root itself.
      LinearLayout llFaq = ViewBindings.findChildViewById(rootView, id);
      if (llFaq == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is no longer a ScrollView, even
      // when ll_faq is present.
      return new FragmentSafetyBinding((ScrollView) rootView, llFaq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
