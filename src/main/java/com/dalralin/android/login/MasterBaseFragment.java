/*
 * Base for step fragments driven by a host through MasterDialogInterface. Each step reports
 * whether its fields are filled (isDataEntered) and valid (isDataCorrect), and it receives the
 * listener through setMasterDialogListener. onFragmentSelected is a no-op hook that a step may
 * override.
 */
package com.dalralin.android.login;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalralin.android.MyActivity;
import app.chat.model.UserProfile;

public abstract class MasterBaseFragment extends Fragment {
    MyActivity mAct;
    UserProfile mUserProfile;

    public MasterBaseFragment(UserProfile userProfile) {
        mUserProfile = userProfile;
    }

    /**
     * No-argument constructor for recreation by the system; mUserProfile stays null in that case.
     */
    public MasterBaseFragment() {
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mAct = (MyActivity) getActivity();
    }

    public void onFragmentSelected() {
    }

    abstract boolean isDataEntered();
    abstract boolean isDataCorrect(boolean bCorrectAllowed);
    abstract void setMasterDialogListener(MasterDialogInterface callback);


    public interface MasterDialogInterface {
        void onAgeSelected();

        void onReadyToCheck();

        void onNotReadyToCheck();
    }
}
