/*
 * Base fragment for the cupichat auth screens. On attach it binds to the hosting activity and
 * requires that activity to handle the go-to-login, go-to-register and login-success events.
 */
package com.dalralin.android.login.cupichat;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dalralin.android.MyActivity;

public abstract class AuthCupichatFragment extends Fragment {

    AuthFragmentCallBack mAuthFragmentCallBack;
    MyActivity mAct;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAct = (MyActivity) getActivity();
        // A host that does not implement the callback leaves the field null, and attach then fails
        // with IllegalArgumentException.
        if (mAct instanceof AuthFragmentCallBack) {
            mAuthFragmentCallBack = (AuthFragmentCallBack) mAct;
        }
        if (mAuthFragmentCallBack == null) {
            throw new IllegalArgumentException(
                    "Your caller activity or parent fragment must implements OnItemSelectedListener"
            );
        }
    }

    interface AuthFragmentCallBack {
        void onGoToLogin();
        void onGoToRegister();
        void onLoginSuccess();
    }

}
