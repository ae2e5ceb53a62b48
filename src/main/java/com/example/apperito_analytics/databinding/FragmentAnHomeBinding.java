/*
 * Gives typed access to the fragment_an_home layout, holding 28 views plus the ScrollView root.
 * Both inflate overloads build the tree and pass it to bind. bind looks each view up by id in a
 * fixed order and constructs the binding only once all are found. The first absent view stops the
 * lookup, and its resource name goes into a NullPointerException. Callers therefore get either
 * every field non-null or no binding at all.
 */
package com.example.apperito_analytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.apperito_analytics.R;

public final class FragmentAnHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ScrollView rather than
   * plain View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field is final and set once by the private constructor, so a binding never
   * changes which views it points to.
   */
  @NonNull
  public final Button btLogEvent;

  @NonNull
  public final Button btSetProperty;

  /**
   * The twelve CheckBox fields form Init/Test pairs, one pair per prefix: amplitude, appsFlyer,
   * devToDev, firebase, flurry and tenjin.
   */
  @NonNull
  public final CheckBox cbAmplitudeInit;

  @NonNull
  public final CheckBox cbAmplitudeTest;

  @NonNull
  public final CheckBox cbAppsFlyerInit;

  @NonNull
  public final CheckBox cbAppsFlyerTest;

  @NonNull
  public final CheckBox cbDevToDevInit;

  @NonNull
  public final CheckBox cbDevToDevTest;

  @NonNull
  public final CheckBox cbFirebaseInit;

  @NonNull
  public final CheckBox cbFirebaseTest;

  @NonNull
  public final CheckBox cbFlurryInit;

  @NonNull
  public final CheckBox cbFlurryTest;

  @NonNull
  public final CheckBox cbTenjinInit;

  @NonNull
  public final CheckBox cbTenjinTest;

  @NonNull
  public final EditText etParamName;

  @NonNull
  public final EditText etParamValue;

  @NonNull
  public final EditText etTestEventName;

  @NonNull
  public final EditText etTestPropertyName;

  @NonNull
  public final EditText etTestPropertyValue;

  /**
   * Flow and Guideline are ConstraintLayout helpers rather than widgets, yet bind requires them
   * like every other view, so dropping one from the layout makes bind throw.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final Flow flow2;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView tvGeneralInfoTitle;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvInfoTitle;

  @NonNull
  public final TextView tvTestEvent;

  /**
   * Private, so bind is the only path to an instance; the argument order here must match the call
   * at the end of bind.
   */
  private FragmentAnHomeBinding(@NonNull ScrollView rootView, @NonNull Button btLogEvent,
      @NonNull Button btSetProperty, @NonNull CheckBox cbAmplitudeInit,
      @NonNull CheckBox cbAmplitudeTest, @NonNull CheckBox cbAppsFlyerInit,
      @NonNull CheckBox cbAppsFlyerTest, @NonNull CheckBox cbDevToDevInit,
      @NonNull CheckBox cbDevToDevTest, @NonNull CheckBox cbFirebaseInit,
      @NonNull CheckBox cbFirebaseTest, @NonNull CheckBox cbFlurryInit,
      @NonNull CheckBox cbFlurryTest, @NonNull CheckBox cbTenjinInit,
      @NonNull CheckBox cbTenjinTest, @NonNull EditText etParamName,
      @NonNull EditText etParamValue, @NonNull EditText etTestEventName,
      @NonNull EditText etTestPropertyName, @NonNull EditText etTestPropertyValue,
      @NonNull Flow flow, @NonNull Flow flow2, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull Guideline guidelineTop,
      @NonNull TextView tvGeneralInfoTitle, @NonNull TextView tvInfo, @NonNull TextView tvInfoTitle,
      @NonNull TextView tvTestEvent) {
    this.rootView = rootView;
    this.btLogEvent = btLogEvent;
    this.btSetProperty = btSetProperty;
    this.cbAmplitudeInit = cbAmplitudeInit;
    this.cbAmplitudeTest = cbAmplitudeTest;
    this.cbAppsFlyerInit = cbAppsFlyerInit;
    this.cbAppsFlyerTest = cbAppsFlyerTest;
    this.cbDevToDevInit = cbDevToDevInit;
    this.cbDevToDevTest = cbDevToDevTest;
    this.cbFirebaseInit = cbFirebaseInit;
    this.cbFirebaseTest = cbFirebaseTest;
    this.cbFlurryInit = cbFlurryInit;
    this.cbFlurryTest = cbFlurryTest;
    this.cbTenjinInit = cbTenjinInit;
    this.cbTenjinTest = cbTenjinTest;
    this.etParamName = etParamName;
    this.etParamValue = etParamValue;
    this.etTestEventName = etTestEventName;
    this.etTestPropertyName = etTestPropertyName;
    this.etTestPropertyValue = etTestPropertyValue;
    this.flow = flow;
    this.flow2 = flow2;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.tvGeneralInfoTitle = tvGeneralInfoTitle;
    this.tvInfo = tvInfo;
    this.tvInfoTitle = tvInfoTitle;
    this.tvTestEvent = tvTestEvent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment; the returned root is not yet in any
   * hierarchy.
   */
  @NonNull
  public static FragmentAnHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply layout params without adding the view, so the
    // returned root is always the inflated ScrollView and not the parent.
    View root = inflater.inflate(R.layout.fragment_an_home, parent, false);
    // Attaching happens here only on request and needs a non-null parent; a null parent with true
    // throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names exactly the view
    // that was missing.
    missingId: {
      // Lookups run in this order and stop at the first null; if both cb_flurryInit and tv_info
      // are absent, only cb_flurryInit is reported.
      id = R.id.bt_logEvent;
      Button btLogEvent = ViewBindings.findChildViewById(rootView, id);
      if (btLogEvent == null) {
        break missingId;
      }

      id = R.id.bt_setProperty;
      Button btSetProperty = ViewBindings.findChildViewById(rootView, id);
      if (btSetProperty == null) {
        break missingId;
      }

      // The checkbox lookups go pair by pair, checking Init before Test for each prefix.
      id = R.id.cb_amplitudeInit;
      CheckBox cbAmplitudeInit = ViewBindings.findChildViewById(rootView, id);
      if (cbAmplitudeInit == null) {
        break missingId;
      }

      id = R.id.cb_amplitudeTest;
      CheckBox cbAmplitudeTest = ViewBindings.findChildViewById(rootView, id);
      if (cbAmplitudeTest == null) {
        break missingId;
      }

      id = R.id.cb_appsFlyerInit;
      CheckBox cbAppsFlyerInit = ViewBindings.findChildViewById(rootView, id);
      if (cbAppsFlyerInit == null) {
        break missingId;
      }

      id = R.id.cb_appsFlyerTest;
      CheckBox cbAppsFlyerTest = ViewBindings.findChildViewById(rootView, id);
      if (cbAppsFlyerTest == null) {
        break missingId;
      }

      id = R.id.cb_devToDevInit;
      CheckBox cbDevToDevInit = ViewBindings.findChildViewById(rootView, id);
      if (cbDevToDevInit == null) {
        break missingId;
      }

      id = R.id.cb_devToDevTest;
      CheckBox cbDevToDevTest = ViewBindings.findChildViewById(rootView, id);
      if (cbDevToDevTest == null) {
        break missingId;
      }

      id = R.id.cb_firebaseInit;
      CheckBox cbFirebaseInit = ViewBindings.findChildViewById(rootView, id);
      if (cbFirebaseInit == null) {
        break missingId;
      }

      id = R.id.cb_firebaseTest;
      CheckBox cbFirebaseTest = ViewBindings.findChildViewById(rootView, id);
      if (cbFirebaseTest == null) {
        break missingId;
      }

      id = R.id.cb_flurryInit;
      CheckBox cbFlurryInit = ViewBindings.findChildViewById(rootView, id);
      if (cbFlurryInit == null) {
        break missingId;
      }

      id = R.id.cb_flurryTest;
      CheckBox cbFlurryTest = ViewBindings.findChildViewById(rootView, id);
      if (cbFlurryTest == null) {
        break missingId;
      }

      id = R.id.cb_tenjinInit;
      CheckBox cbTenjinInit = ViewBindings.findChildViewById(rootView, id);
      if (cbTenjinInit == null) {
        break missingId;
      }

      id = R.id.cb_tenjinTest;
      CheckBox cbTenjinTest = ViewBindings.findChildViewById(rootView, id);
      if (cbTenjinTest == null) {
        break missingId;
      }

      id = R.id.et_paramName;
      EditText etParamName = ViewBindings.findChildViewById(rootView, id);
      if (etParamName == null) {
        break missingId;
      }

      id = R.id.et_paramValue;
      EditText etParamValue = ViewBindings.findChildViewById(rootView, id);
      if (etParamValue == null) {
        break missingId;
      }

      id = R.id.et_testEventName;
      EditText etTestEventName = ViewBindings.findChildViewById(rootView, id);
      if (etTestEventName == null) {
        break missingId;
      }

      id = R.id.et_testPropertyName;
      EditText etTestPropertyName = ViewBindings.findChildViewById(rootView, id);
      if (etTestPropertyName == null) {
        break missingId;
      }

      id = R.id.et_testPropertyValue;
      EditText etTestPropertyValue = ViewBindings.findChildViewById(rootView, id);
      if (etTestPropertyValue == null) {
        break missingId;
      }

      // The helpers are found through the same findChildViewById search of rootView's descendants
      // as the widgets.
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.flow2;
      Flow flow2 = ViewBindings.findChildViewById(rootView, id);
      if (flow2 == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      // The three guidelines and then the four text views are the last views checked.
      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.tv_generalInfoTitle;
      TextView tvGeneralInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneralInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_infoTitle;
      TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_testEvent;
      // tv_testEvent is checked last, so it is reported only when every other view exists.
      TextView tvTestEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvTestEvent == null) {
        break missingId;
      }

      // All 28 lookups have succeeded by this point; the cast requires the layout root to be a
      // ScrollView, otherwise it throws ClassCastException.
      return new FragmentAnHomeBinding((ScrollView) rootView, btLogEvent, btSetProperty,
          cbAmplitudeInit, cbAmplitudeTest, cbAppsFlyerInit, cbAppsFlyerTest, cbDevToDevInit,
          cbDevToDevTest, cbFirebaseInit, cbFirebaseTest, cbFlurryInit, cbFlurryTest, cbTenjinInit,
          cbTenjinTest, etParamName, etParamValue, etTestEventName, etTestPropertyName,
          etTestPropertyValue, flow, flow2, guidelineLeft, guidelineRight, guidelineTop,
          tvGeneralInfoTitle, tvInfo, tvInfoTitle, tvTestEvent);
    }
    // getResourceName gives the full package:id/name form, for example ending in id/tv_testEvent
    // when that view was the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
