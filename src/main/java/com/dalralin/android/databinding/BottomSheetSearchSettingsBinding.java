/*
 * Binds the bottom_sheet_search_settings layout to seventeen typed public fields: the root
 * ConstraintLayout, a Button, a Group, a RangeSlider, a Slider, a switch, two ToggleButtons, six
 * TextViews and three plain Views. The inflate overloads build the tree and pass its root to bind,
 * which resolves each child by ID in a fixed order and constructs the binding only when all are
 * found. One field, clSearchSettings, is not a child at all but the root itself, so it and getRoot
 * return the same object.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class BottomSheetSearchSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btFind;

  /**
   * Refers to the same object as rootView. It is filled from a cast of the root, not from an ID
   * search.
   */
  @NonNull
  public final ConstraintLayout clSearchSettings;

  @NonNull
  public final Group grOnlineSection;

  @NonNull
  public final RangeSlider slAge;

  @NonNull
  public final Slider slDistance;

  @NonNull
  public final SwitchMaterial swOnline;

  @NonNull
  public final ToggleButton tbMan;

  @NonNull
  public final ToggleButton tbWoman;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvAgeRange;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvOnlineNowTitle;

  @NonNull
  public final View viDistanceOnlineDivder;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Private; bind passes the root twice, once as rootView and once as clSearchSettings.
   */
  private BottomSheetSearchSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btFind, @NonNull ConstraintLayout clSearchSettings,
      @NonNull Group grOnlineSection, @NonNull RangeSlider slAge, @NonNull Slider slDistance,
      @NonNull SwitchMaterial swOnline, @NonNull ToggleButton tbMan, @NonNull ToggleButton tbWoman,
      @NonNull TextView textView, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView tvAgeRange, @NonNull TextView tvDistance, @NonNull TextView tvOnlineNowTitle,
      @NonNull View viDistanceOnlineDivder, @NonNull View view3, @NonNull View view4) {
    this.rootView = rootView;
    this.btFind = btFind;
    this.clSearchSettings = clSearchSettings;
    this.grOnlineSection = grOnlineSection;
    this.slAge = slAge;
    this.slDistance = slDistance;
    this.swOnline = swOnline;
    this.tbMan = tbMan;
    this.tbWoman = tbWoman;
    this.textView = textView;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.tvAgeRange = tvAgeRange;
    this.tvDistance = tvDistance;
    this.tvOnlineNowTitle = tvOnlineNowTitle;
    this.viDistanceOnlineDivder = viDistanceOnlineDivder;
    this.view3 = view3;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSearchSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSearchSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; the addView below does so when attachToParent is true,
    // and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_search_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSearchSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // Lookups run in declaration order and stop at the first null, leaving id on that view's ID.
    // For example, if every view before sl_distance is present but sl_distance is not, the message
    // names sl_distance and the twelve views after it are never searched.
    missingId: {
      id = R.id.bt_find;
      Button btFind = ViewBindings.findChildViewById(rootView, id);
      if (btFind == null) {
        break missingId;
      }

      // The root is the ConstraintLayout itself, so it is taken by cast, with no null check and no
      // update to id. The cast runs after the bt_find lookup, so a root of another type throws
      // ClassCastException only once bt_find has been found.
      ConstraintLayout clSearchSettings = (ConstraintLayout) rootView;

      id = R.id.gr_onlineSection;
      Group grOnlineSection = ViewBindings.findChildViewById(rootView, id);
      if (grOnlineSection == null) {
        break missingId;
      }

      id = R.id.sl_age;
      RangeSlider slAge = ViewBindings.findChildViewById(rootView, id);
      if (slAge == null) {
        break missingId;
      }

      id = R.id.sl_distance;
      Slider slDistance = ViewBindings.findChildViewById(rootView, id);
      if (slDistance == null) {
        break missingId;
      }

      id = R.id.sw_online;
      SwitchMaterial swOnline = ViewBindings.findChildViewById(rootView, id);
      if (swOnline == null) {
        break missingId;
      }

      id = R.id.tb_man;
      ToggleButton tbMan = ViewBindings.findChildViewById(rootView, id);
      if (tbMan == null) {
        break missingId;
      }

      id = R.id.tb_woman;
      ToggleButton tbWoman = ViewBindings.findChildViewById(rootView, id);
      if (tbWoman == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.tv_ageRange;
      TextView tvAgeRange = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeRange == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_onlineNowTitle;
      TextView tvOnlineNowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineNowTitle == null) {
        break missingId;
      }

      id = R.id.vi_distanceOnlineDivder;
      View viDistanceOnlineDivder = ViewBindings.findChildViewById(rootView, id);
      if (viDistanceOnlineDivder == null) {
        break missingId;
      }

      // view3 and view4 are typed only as View, so callers get no widget-specific methods from
      // them without a cast.
      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // Reached only when all sixteen searched views were found.
      return new BottomSheetSearchSettingsBinding(clSearchSettings, btFind, clSearchSettings,
          grOnlineSection, slAge, slDistance, swOnline, tbMan, tbWoman, textView, textView3,
          textView4, tvAgeRange, tvDistance, tvOnlineNowTitle, viDistanceOnlineDivder, view3, view4
          );
    }
    // getResourceName converts the integer left in id into a resource name for the message. The
    // failure is thrown as NullPointerException, so a partly filled binding is never returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
