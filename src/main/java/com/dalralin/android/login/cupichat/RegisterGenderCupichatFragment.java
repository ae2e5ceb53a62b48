/*
 * First registration step: the user picks a gender with two checkable buttons that act as a pair,
 * and the choice goes straight into the shared UserProfile. The step always counts as entered and
 * correct, and it ignores the readiness listener.
 */
package com.dalralin.android.login.cupichat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralin.android.R;
import app.chat.model.UserProfile;
import com.google.android.material.button.MaterialButton;

public class RegisterGenderCupichatFragment extends RegisterBaseCupichatFragment{

    private MaterialButton mBtnMan;
    private MaterialButton mBtbWoman;

    static RegisterGenderCupichatFragment newInstance(UserProfile userProfile){
        return new RegisterGenderCupichatFragment(userProfile);
    }

    public RegisterGenderCupichatFragment(UserProfile userProfile) {
        super(userProfile);
    }

    public RegisterGenderCupichatFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_register_gender_cupichat, null);

        mBtnMan = view.findViewById(R.id.btn_man);
        mBtbWoman = view.findViewById(R.id.btn_woman);

        mBtnMan.setOnClickListener(v -> setGender(true));
        mBtbWoman.setOnClickListener(v -> setGender(false));
        view.findViewById(R.id.iv_logo).setOnClickListener(v -> mAct.onSecretViewClicked());

        // The simulated click selects man by default, so gender is 1 as soon as the view is built.
        mBtnMan.performClick();
        return view;
    }

    private void setGender(boolean isMan){
        mBtnMan.setChecked(isMan);
        mBtbWoman.setChecked(!isMan);
        // Encoding: 1 for man and 2 for woman. The two buttons are set to opposite states, so
        // exactly one stays checked.
        mUserProfile.gender = isMan ? 1 : 2;
    }

    @Override
    void setMasterDialogListener(MasterDialogInterface listener) { }
    @Override
    boolean isDataCorrect(boolean showErrors) {
        // Always valid, because onCreateView has already set a gender by the time the view exists.
        return true;
    }

    @Override
    boolean isDataEntered() {
        return true;
    }
}
