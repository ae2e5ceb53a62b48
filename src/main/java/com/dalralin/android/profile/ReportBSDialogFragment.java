/*
 * Bottom sheet for reporting a user. The user id comes from the newInstance arguments or
 * setProfileData, and the user picks one of three reasons with radio buttons. Report sends the
 * reason code, plus free text for the third reason, through AttitudeApi and then swaps the send
 * panel for a post-send panel. The sheet opens to its full content height, is re-measured when the
 * complaint field shows or hides, dismisses itself when dragged to hidden, and has its form reset
 * in every onResume.
 */
package com.dalralin.android.profile;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dalralin.android.R;
import com.dalralin.android.api.AttitudeApi;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ReportBSDialogFragment extends BottomSheetDialogFragment {
    private static final String TAG = "cpdb-"+ReportBSDialogFragment.class.getSimpleName();

    private RadioGroup mRadioGroup;
    private EditText mEtComplain;
    private Button mBtReport;

    private LinearLayout mLlSend;
    private LinearLayout mLlAfter;

    private BottomSheetBehavior bottomSheetBehavior;
    private FrameLayout bottomSheet;

    private static final String EXTRA_USER_GUID = "user_guid";
    private String mUserId;
    /**
     * Reason code sent with the report: 1 for photo, 2 for spam, 3 for the free-text complaint. It
     * stays -1 until a radio is clicked.
     */
    private int mRadioId = -1;

    public static ReportBSDialogFragment newInstance(String userId){
        Bundle args = new Bundle();
        args.putString(EXTRA_USER_GUID, userId);
        ReportBSDialogFragment fragment = new ReportBSDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // modify bottom sheet navigation bar color
        if (Build.VERSION.SDK_INT >= 23){
            // use the activity's navigation bar color
            setWhiteNavigationBar(dialog, getActivity().getWindow().getNavigationBarColor());
        }

        // The sheet view exists only once the dialog is shown, so its behavior is set up here and
        // not earlier in onCreateDialog.
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;

            bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);

            if (bottomSheet != null){
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                // Setting the peek height to the measured sheet height makes the collapsed state
                // show all of the content.
                bottomSheetBehavior.setPeekHeight(bottomSheet.getMeasuredHeight(), true);

                bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int newState) {
                        // Dragging the sheet to hidden only changes its state; dismissing here
                        // closes the dialog as well.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN){
                            d.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {

                    }
                });
            }
        });

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_report, container, false);

        // When arguments exist, their id replaces any earlier setProfileData value, even if it is
        // null. A setProfileData call made later wins again.
        if (getArguments() != null){
            mUserId = getArguments().getString(EXTRA_USER_GUID);
        }

        mEtComplain = view.findViewById(R.id.et_report_edit);
        mBtReport = view.findViewById(R.id.bt_report);
        Button btClose = view.findViewById(R.id.bt_close);

        mRadioGroup = view.findViewById(R.id.rg_report);

        RadioButton rbPhoto = view.findViewById(R.id.rb_report_photo);
        RadioButton rbSpam = view.findViewById(R.id.rb_report_spam);
        RadioButton rbComplain = view.findViewById(R.id.rb_report_edit);

        mLlSend = view.findViewById(R.id.ll_report_send);
        mLlAfter = view.findViewById(R.id.ll_report_after);

        rbPhoto.setOnClickListener(v -> onRadioClick(1, false));
        rbSpam.setOnClickListener(v -> onRadioClick(2, false));
        rbComplain.setOnClickListener(v -> onRadioClick(3, true));

        mBtReport.setOnClickListener(v -> {
            // check if anything is selected.
            if (mRadioGroup.getCheckedRadioButtonId() == -1) {
                Toast.makeText(inflater.getContext(), getString(R.string.report__nothingSelected_msg), Toast.LENGTH_SHORT).show();
                return;
            }

            // hide send button
            mLlSend.setVisibility(View.GONE);
            mLlAfter.setVisibility(View.VISIBLE);

            // send report
            if (mRadioId == 3) {
                // send message along
                AttitudeApi.pushReportUserAsync(mUserId, mRadioId, mEtComplain.getText().toString());
            } else {
                // just send report type
                AttitudeApi.pushReportUserAsync(mUserId, mRadioId, "");
            }

        });

        btClose.setOnClickListener(v -> {
            dismiss();
        });

        return view;
    }

    /**
     * Sets the id directly. If this runs before onCreateView and arguments are present, the
     * argument value replaces it.
     */
    public void setProfileData(String userId){
        this.mUserId = userId;
    }

    @Override
    public void onResume() {
        super.onResume();

        // reset the form on resume.
        initStates();
    }

    /**
     * Returns the form to its starting look: no radio checked, send panel shown and complaint
     * field hidden. mRadioId keeps its value, but the checked-button test in the report click
     * still blocks sending until a radio is clicked again.
     */
    private void initStates(){
        // initialize stuff
        mRadioGroup.clearCheck();

        // show the send view
        mLlAfter.setVisibility(View.GONE);
        mLlSend.setVisibility(View.VISIBLE);

        mEtComplain.setVisibility(View.GONE);
    }

    private void onRadioClick(int radioId, boolean showComplain){
        mRadioId = radioId;

        if (showComplain){
            mEtComplain.setVisibility(View.VISIBLE);
        }else{
            mEtComplain.setVisibility(View.GONE);
        }

        // The height is read in a posted runnable, so it runs after the visibility change has been
        // laid out; read at once, it would still be the old height.
        mEtComplain.post(() -> {
            if (bottomSheet != null && bottomSheetBehavior != null){
                bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight(), true);
            }
        });
    }

    /**
     * Gives the dialog window a two-layer background: an empty GradientDrawable over the whole
     * window, and a rectangle in the given color whose top is inset by the display height. Only
     * the part of the window below that height, where the navigation bar sits, gets the color.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setWhiteNavigationBar(Dialog dialog, int color){
        Window window = dialog.getWindow();

        // Nothing is changed when the dialog has no window.
        if (window != null){
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            GradientDrawable dimDrawable = new GradientDrawable();

            // create a new gradientPaint for navigation bar
            GradientDrawable navigationBar = new GradientDrawable();
            navigationBar.setShape(GradientDrawable.RECTANGLE);
            navigationBar.setColor(color);

            Drawable[] layers = {dimDrawable, navigationBar};

            LayerDrawable windowBackground = new LayerDrawable(layers);
            windowBackground.setLayerInsetTop(1, metrics.heightPixels);

            window.setBackgroundDrawable(windowBackground);
        }
    }

}
