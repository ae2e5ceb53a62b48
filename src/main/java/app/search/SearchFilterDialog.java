/*
 * Bottom-sheet dialog for editing the session's search filter: an age range slider, man and woman
 * toggles, and an online switch. onCreate gets the view model. onCreateView inflates the layout,
 * keeps the controls and wires the slider and find button. Each onResume reloads SessionStore's
 * current filter into those controls. onViewCreated then shows or hides the online switch from the
 * view model's state. onResume writes to the views, so it relies on onCreateView having set them.
 */
package app.search;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProvider;

import app.chat.DialogShowListener;
import app.chat.model.PhotoQueue;
import app.util.LifecycleFlows;
import app.di.ResizeRequest;
import app.di.SessionStore;
import app.feedback.ClickHandler;

import com.dalralin.android.R;
import com.dalralin.android.profile.RangeSliderListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import search.FilterViewModel;

public class SearchFilterDialog extends BaseBottomSheetDialog {
    public ToggleButton manToggle;
    public ToggleButton womanToggle;
    public SwitchMaterial onlineSwitch;
    public TextView ageRangeText;
    /**
     * Read once at construction and read again in onResume, so a reopened dialog shows the filter
     * as it is now.
     */
    public PhotoQueue filter = SessionStore.getInstance().searchFilter;
    public RangeSlider ageSlider;
    public FilterViewModel viewModel;
    public ResizeRequest presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = (FilterViewModel) new ViewModelProvider(this).get(FilterViewModel.class);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialogOnCreateDialog = super.onCreateDialog(savedInstanceState);
        // Copies the activity's navigation bar colour onto the dialog window so the system bar
        // matches; this needs an attached activity.
        int navigationBarColor = getActivity().getWindow().getNavigationBarColor();
        ((BottomSheetDialog) dialogOnCreateDialog).getWindow().setNavigationBarColor(navigationBarColor);
        dialogOnCreateDialog.setOnShowListener(new DialogShowListener(this, 1));
        return dialogOnCreateDialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(R.layout.search_filter_dialog, viewGroup, false);
        Button button = (Button) viewInflate.findViewById(R.id.bt_find);
        this.ageSlider = (RangeSlider) viewInflate.findViewById(R.id.sl_age);
        this.onlineSwitch = (SwitchMaterial) viewInflate.findViewById(R.id.sw_online);
        this.manToggle = (ToggleButton) viewInflate.findViewById(R.id.tb_man);
        this.womanToggle = (ToggleButton) viewInflate.findViewById(R.id.tb_woman);
        this.ageRangeText = (TextView) viewInflate.findViewById(R.id.tv_ageRange);
        RangeSlider slider = this.ageSlider;
        slider.addOnChangeListener(new RangeSliderListener(this, 1));
        button.setOnClickListener(new ClickHandler(this, 12));
        return viewInflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.filter = SessionStore.getInstance().searchFilter;
        int i = this.filter.minAge;
        int i2 = this.filter.maxAge;
        // Each bound outside 18..99 is reset to its default, and swapped bounds are put back in
        // order before they reach the slider. Example: min 10 and max 120 become 18 and 99; min 40
        // and max 25 become 25 and 40.
        if (i < 18 || i > 99) {
            i = 18;
        }
        if (i2 < 18 || i2 > 99) {
            i2 = 99;
        }
        if (i2 < i) {
            int i3 = i;
            i = i2;
            i2 = i3;
        }
        this.ageSlider.setValues(Float.valueOf(i), Float.valueOf(i2));
        // The label shows the stored minAge and maxAge as they are, not the adjusted values given
        // to the slider.
        this.ageRangeText.setText(getString(R.string.search_ageRangeValue_title, Integer.valueOf(this.filter.minAge), Integer.valueOf(this.filter.maxAge)));
        this.womanToggle.setChecked(this.filter.woman);
        this.manToggle.setChecked(this.filter.man);
        this.onlineSwitch.setChecked(this.filter.online);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // 0 is View.VISIBLE and 8 is View.GONE, so the switch is shown only while the state
        // enables it.
        LifecycleFlows.collect(this.viewModel.state, getViewLifecycleOwner(), state -> this.onlineSwitch.setVisibility(((SearchDialogState) state).isOnlineEnabled ? 0 : 8));
    }
}
