/*
 * A registration step where the user picks email or install-GUID registration using two toggle
 * buttons. Each button's ToggleClickListener calls selectMethod, which keeps exactly one button
 * checked and writes the choice into the shared UserProfile model. This step needs no other input,
 * so canContinue and onBack always return true.
 */
package app.auth.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.model.UserProfile;

import com.dalralin.android.R;
import com.google.android.material.button.MaterialButton;

public class RegMethodFragment extends RegistrationStepFragment {
    public MaterialButton byEmailButton;
    public MaterialButton byGuidButton;

    @Override
    public final void bindState(RegisterFragment state) {
    }

    @Override
    public final boolean canContinue() {
        return true;
    }

    @Override
    public final boolean onBack(boolean tap) {
        return true;
    }

    public RegMethodFragment(UserProfile userProfile) {
        super(userProfile);
    }

    public RegMethodFragment() {
    }

    // 1 = registration by e-mail, 2 = registration by install GUID
    public final void selectMethod(boolean z) {
        this.byEmailButton.setChecked(z);
        this.byGuidButton.setChecked(!z);
        UserProfile userProfile = this.model;
        // The value starts at 2 and is switched to 1 only when z is true; for example,
        // selectMethod(false) stores 2.
        int i = 2;
        if (z) {
            i = 1;
        }
        userProfile.regMethod = i;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = View.inflate(getContext(), R.layout.fragment_reg_method, null);
        this.byEmailButton = (MaterialButton) inflate.findViewById(R.id.btnByEmail);
        this.byGuidButton = (MaterialButton) inflate.findViewById(R.id.btnByGuid);
        this.byEmailButton.setOnClickListener(new ToggleClickListener(this, 0));
        this.byGuidButton.setOnClickListener(new ToggleClickListener(this, 1));
        // Email is preselected when the view is built, so model.regMethod is 1 before any click.
        // This needs a model from the UserProfile constructor, because the no-argument constructor
        // leaves model null.
        selectMethod(true);
        return inflate;
    }
}
