/*
 * The base class for registration steps. Each step shares a UserProfile model passed in at
 * construction and takes its hosting MyActivity when attached. Subclasses decide whether the user
 * may continue, bind the RegisterFragment state and handle back; onReady does nothing by default.
 */
package app.auth.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.chat.model.UserProfile;

import com.dalralin.android.MyActivity;

public abstract class RegistrationStepFragment extends Fragment {
    public MyActivity activity;
    public UserProfile model;

    public abstract boolean canContinue();

    public abstract void bindState(RegisterFragment state);

    public abstract boolean onBack(boolean tap);

    public void onReady() {}

    public RegistrationStepFragment(UserProfile userProfile) {
        this.model = userProfile;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (MyActivity) getActivity();
    }

    public RegistrationStepFragment() {}
}
