/*
 * Asks for the age as one step of the cupichat registration flow. Tapping the field opens a list
 * of ages, and a choice is written both to the field and to the shared UserProfile before the
 * master dialog is told the step can be checked. Both checks only test that an age was chosen.
 */
package com.dalralin.android.login.cupichat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dalralin.android.R;
import app.chat.model.UserProfile;

public class AgeCupichatFragment extends RegisterBaseCupichatFragment {

    private EditText mEtAge;
    private MasterDialogInterface mCallback;


    static AgeCupichatFragment newInstance(UserProfile userProfile) {
        return new AgeCupichatFragment(userProfile);
    }

    /**
     * Only newInstance uses this, to hand the step the profile that it writes the age into.
     */
    private AgeCupichatFragment(UserProfile userProfile) {
        super(userProfile);
    }

    /**
     * Public no-argument constructor, which the fragment framework needs in order to recreate the
     * fragment.
     */
    public AgeCupichatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(getContext(), R.layout.fragment_register_age_cupichat, null);

        mEtAge = view.findViewById(R.id.et_age);
        mEtAge.setOnClickListener(v -> showChooseAgeDialog());

        return view;
    }

    @Override
    boolean isDataEntered() {
        return !mEtAge.getText().toString().isEmpty();
    }

    @Override
    public boolean isDataCorrect(boolean showErrors) {
        // Emptiness is the only rule here. The field error is set only when showErrors is true, so
        // a silent check leaves the UI untouched.
        if (mEtAge.getText().toString().isEmpty()) {
            if (showErrors) {
                mEtAge.setError(getString(R.string.error_fillField));
            }
            return false;
        }
        return true;
    }


    @Override
    public void setMasterDialogListener(MasterDialogInterface callback) {
        mCallback = callback;
    }



    private void showChooseAgeDialog() {
        String currAge = mEtAge.getText().toString();
        // Same list as the main registration screen: 82 entries for ages 18 to 99, with -1 meaning
        // no item is preselected.
        final String[] items = new String[82];
        int selected = -1;
        for (int i = 0; i < 82; i++) {
            items[i] = String.valueOf(i + 18);
            if (items[i].equals(currAge)) selected = i;
        }
        new AlertDialog.Builder(mAct)
                .setTitle(R.string.register_age_title)
                .setSingleChoiceItems(items, selected, (dialogInterface, i) -> {

                    mEtAge.setText(items[i]);
                    mEtAge.setError(null);
                    mUserProfile.age = Integer.parseInt(items[i]);
                    // mCallback stays null until setMasterDialogListener is called, so this notice
                    // is skipped before then.
                    if (mCallback != null) mCallback.onReadyToCheck();
                    dialogInterface.dismiss();

                })
                .show();
    }
}
