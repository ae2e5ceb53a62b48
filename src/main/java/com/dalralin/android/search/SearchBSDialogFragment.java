/*
 * Bottom sheet for editing search filters: wanted genders, online only, an age range and a
 * distance, held in the SearchParams from UserAuth. onCreateView finds the controls and wires live
 * labels. onResume then reloads the params and pushes clamped values into those controls, so the
 * views must exist before that. The find button reads the controls back into the params, saves
 * them to prefs, fires the optional search callback and dismisses. onCreateDialog colors the
 * navigation-bar strip, sets the sheet's peek height to its full height, and closes the dialog
 * once the sheet is swiped hidden.
 */
package com.dalralin.android.search;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralin.android.CuApplication;
import com.dalralin.android.EventListener;
import com.dalralin.android.R;
import com.dalralin.android.UserAuth;
import com.dalralin.android.analytic.FbManager;
import com.dalralin.android.model.SearchParams;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class SearchBSDialogFragment extends BottomSheetDialogFragment {
    /**
     * Arguments key; when absent the online section stays visible.
     */
    private static final String ARGUMENT_HIDE_ONLINE_SECTION = "hideOnlineSection";
    private Slider mDistanceSlider;
    private SearchParams mSearchParams;
    private SwitchMaterial mSwOnline;
    private TextView mTvAgeRange;
    private TextView mTvDistance;
    private RangeSlider mAgeSlider;
    private ToggleButton mTbMan;
    private ToggleButton mTbWoman;
    private EventListener mStartSearchCallback;
    public SearchBSDialogFragment() {
        // Read here but replaced in onResume, so the values shown come from the later read.
        mSearchParams = UserAuth.get().getSearchParams();
    }

    /**
     * Puts the flag in the arguments bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static SearchBSDialogFragment newInstance(boolean hideOnlineSection) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGUMENT_HIDE_ONLINE_SECTION, hideOnlineSection);
        SearchBSDialogFragment fragment = new SearchBSDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Below API 23 the window background is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setWhiteNavigationBar(dialog, getActivity().getWindow().getNavigationBarColor());
        }
        dialog.setOnShowListener(di -> {
            BottomSheetDialog d = (BottomSheetDialog) di;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Peek height equals the measured sheet height, so the collapsed state already
                // shows the whole sheet; it is read on show, after layout.
                behavior.setPeekHeight(bottomSheet.getMeasuredHeight(), true);
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // A sheet swiped to hidden would leave the dialog open with nothing
                        // visible, so it is dismissed.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) d.dismiss();
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bottom_sheet_search_settings, container, false);

        final boolean hideOnlineSection =
                getArguments() != null && getArguments().getBoolean(ARGUMENT_HIDE_ONLINE_SECTION, false);

        Button btFindNow = rootView.findViewById(R.id.bt_find);
        mAgeSlider = rootView.findViewById(R.id.sl_age);
        mDistanceSlider = rootView.findViewById(R.id.sl_distance);
        mSwOnline = rootView.findViewById(R.id.sw_online);
        mTbMan = rootView.findViewById(R.id.tb_man);
        mTbWoman = rootView.findViewById(R.id.tb_woman);
        mTvAgeRange = rootView.findViewById(R.id.tv_ageRange);
        mTvDistance = rootView.findViewById(R.id.tv_distance);
        rootView.findViewById(R.id.gr_onlineSection).setVisibility(hideOnlineSection ? View.GONE : View.VISIBLE);

        // Slider values are floats cut to ints; index 0 is the lower thumb, index 1 the upper.
        mAgeSlider.addOnChangeListener((slider, value, fromUser) -> mTvAgeRange.setText(getString(R.string.search_ageRangeValue_title, (int) (slider.getValues().get(0) + 0), (int) (slider.getValues().get(1) + 0))));
        mDistanceSlider.addOnChangeListener((slider, value, fromUser) -> mTvDistance.setText(CuApplication.get().getDistanceString(slider.getValue(), false, true)));

        btFindNow.setOnClickListener(view -> {
            FbManager.logEvent("search_search_clicked");
            CuApplication.get().registerUserAction();
            // Both or neither gender checked both count as searching both. For example, neither
            // checked becomes both checked before saving.
            if (mTbMan.isChecked() == mTbWoman.isChecked()) {
                mTbWoman.setChecked(true);
                mTbMan.setChecked(true);
            }
            // Argument order is woman, man, online, minimum age, maximum age, distance.
            mSearchParams.setByUserInput(mTbWoman.isChecked(), mTbMan.isChecked(), mSwOnline.isChecked(),
                    (int) (mAgeSlider.getValues().get(0) + 0), (int) (mAgeSlider.getValues().get(1) + 0), (int) mDistanceSlider.getValue());
            // Saved to prefs before the callback runs and the sheet closes.
            mSearchParams.writeToPrefs();
            if (mStartSearchCallback != null) mStartSearchCallback.onEvent();
            Dialog dialog = getDialog();
            if(dialog!=null){
                dialog.dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so changes made while the sheet was away show up.
        mSearchParams = UserAuth.get().getSearchParams();
        updateValues();
    }

    private void updateValues() {
        int minAge = mSearchParams.getMinAge(), maxAge = mSearchParams.getMaxAge();
        // Keeps ages within 18 to 99 before they reach the slider. Example: min 15 becomes 18, and
        // max 120 becomes 99.
        if (minAge < 18 || minAge > 99) minAge = 18;
        if (maxAge < 18 || maxAge > 99) maxAge = 99;
        // An inverted pair is swapped; min 40 and max 25 become 25 and 40.
        if (maxAge < minAge) {
            int temp = maxAge;
            maxAge = minAge;
            minAge = temp;
        }

        int distance = mSearchParams.getDistance();
        // A distance outside 1 to 100, such as 0 or 150, falls back to 10.
        if (distance < 1 || distance > 100) distance = 10;

        mAgeSlider.setValues((float) minAge, (float) maxAge);
        mDistanceSlider.setValue((float) distance);
        mTvAgeRange.setText(getString(R.string.search_ageRangeValue_title, minAge, maxAge));
        mTvDistance.setText(CuApplication.get().getDistanceString(distance, false, true));
        mTbWoman.setChecked(mSearchParams.isSearchingFemale());
        mTbMan.setChecked(mSearchParams.isSearchingMale());
        mSwOnline.setChecked(mSearchParams.isSearchingOnline());
    }

    /**
     * Builds a two-layer window background from a GradientDrawable with no color set and a
     * rectangle in the given color. The rectangle is pushed down by the display height, so it only
     * covers area below the screen height, where the navigation bar sits.
     */
    private void setWhiteNavigationBar(Dialog dialog, @ColorInt int color) {
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);

            GradientDrawable dimDrawable = new GradientDrawable();

            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(color);

            Drawable[] layers = {dimDrawable, navigationBarDrawable};

            LayerDrawable windowBackground = new LayerDrawable(layers);
            // Example: with a display height of 2000 px, the colored layer begins 2000 px from the
            // window's top.
            windowBackground.setLayerInsetTop(1, dm.heightPixels);

            window.setBackgroundDrawable(windowBackground);
        }
    }

    /**
     * May be null or left unset; the click handler checks for null before calling it.
     */
    public void setOnSearchListener(EventListener searchCallback) {
        mStartSearchCallback = searchCallback;
    }
}
