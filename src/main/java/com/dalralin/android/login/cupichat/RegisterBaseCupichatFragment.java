/*
 * Base for the registration step fragments. Every step shares one UserProfile that is being filled
 * in, and reaches its host through mAct, which is set in onAttach. Subclasses report whether their
 * data is entered and correct, and can take a listener for readiness changes.
 */
package com.dalralin.android.login.cupichat;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalralin.android.MyActivity;
import app.chat.model.UserProfile;

public abstract class RegisterBaseCupichatFragment extends Fragment {

    UserProfile mUserProfile;
    MyActivity mAct;

    public RegisterBaseCupichatFragment(UserProfile mUserProfile) {
        this.mUserProfile = mUserProfile;
    }

    /**
     * This constructor leaves mUserProfile null; the fragment system uses the no-argument
     * constructor when it recreates fragments.
     */
    public RegisterBaseCupichatFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MyActivity; any other host throws ClassCastException.
        mAct = ((MyActivity)getActivity());
    }

    abstract boolean isDataCorrect(boolean showErrors);
    abstract boolean isDataEntered();
    abstract void setMasterDialogListener(MasterDialogInterface listener);


    interface MasterDialogInterface {
        void onReadyToCheck();
        void onNotReadyToCheck();
    }
}
