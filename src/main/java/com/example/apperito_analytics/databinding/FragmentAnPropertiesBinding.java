/*
 * Gives typed access to fragment_an_properties, whose root is a ConstraintLayout with two radio
 * buttons, a radio group, a nested ScrollView and a text view. inflate builds the tree, and bind
 * looks the five views up in order. It returns a binding only when all are present and otherwise
 * throws NullPointerException naming the first missing id.
 */
package com.example.apperito_analytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.apperito_analytics.R;

public final class FragmentAnPropertiesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton rbDetailed;

  @NonNull
  public final RadioButton rbShort;

  @NonNull
  public final RadioGroup rgMode;

  /**
   * Unlike the root, this ScrollView is a child found by id, so it is a required lookup like the
   * widgets.
   */
  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView tvStat;

  /**
   * Private; it is reached only through bind, with arguments in the lookup order.
   */
  private FragmentAnPropertiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton rbDetailed, @NonNull RadioButton rbShort, @NonNull RadioGroup rgMode,
      @NonNull ScrollView scrollView2, @NonNull TextView tvStat) {
    this.rootView = rootView;
    this.rbDetailed = rbDetailed;
    this.rbShort = rbShort;
    this.rgMode = rgMode;
    this.scrollView2 = scrollView2;
    this.tvStat = tvStat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated ConstraintLayout; attachment happens
    // below only when requested and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_an_properties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnPropertiesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // id tracks the current lookup, so the message after a break names the view that failed.
    missingId: {
      // rb_detailed is checked first; if both radio buttons are missing, only rb_detailed is
      // reported.
      id = R.id.rb_detailed;
      RadioButton rbDetailed = ViewBindings.findChildViewById(rootView, id);
      if (rbDetailed == null) {
        break missingId;
      }

      id = R.id.rb_short;
      RadioButton rbShort = ViewBindings.findChildViewById(rootView, id);
      if (rbShort == null) {
        break missingId;
      }

      id = R.id.rg_mode;
      RadioGroup rgMode = ViewBindings.findChildViewById(rootView, id);
      if (rgMode == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // tv_stat is searched only under this rootView, so another layout using the same id name
      // does not interfere.
      id = R.id.tv_stat;
      TextView tvStat = ViewBindings.findChildViewById(rootView, id);
      if (tvStat == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new FragmentAnPropertiesBinding((ConstraintLayout) rootView, rbDetailed, rbShort,
          rgMode, scrollView2, tvStat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
