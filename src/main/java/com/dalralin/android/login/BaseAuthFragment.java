/*
 * Base for the login-flow fragments: on attach it stores the host as MyActivity and as the
 * AuthFragmentCallBack that subclasses use to report login results or to navigate, and it throws
 * IllegalArgumentException when the host does not implement that callback. On every resume it sets
 * the status and navigation bar colors.
 */
package com.dalralin.android.login;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalralin.android.CuApplication;
import com.dalralin.android.MyActivity;
import com.dalralin.android.R;
import com.dalralin.android.firebase_auth.FirebaseAuthRepo;
import com.dalralin.android.lib.ExtensionsKt;

public abstract class BaseAuthFragment extends Fragment {
    /**
     * Fetched from the application singleton when the fragment object is constructed, which is
     * before it is attached.
     */
    FirebaseAuthRepo firebaseAuthRepo = CuApplication.get().getFirebaseAuthRepo();
    MyActivity mAct;
    AuthFragmentCallBack mAuthFragmentCallBack;

    interface AuthFragmentCallBack {

        void onLoginSuccess();
        void onLoginAfterRegisterSuccess();

        void onGoToLogin();
        void onGoToWelcome();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mAct = (MyActivity) getActivity();
        if (getActivity() instanceof AuthFragmentCallBack) {
            mAuthFragmentCallBack = (AuthFragmentCallBack) getActivity();
        }
        if (mAuthFragmentCallBack == null) {
            throw new IllegalArgumentException("Your caller activity or parent fragment must implements OnItemSelectedListener");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        updateStatusBarAndNaviColor();
    }

    public void updateStatusBarAndNaviColor() {
        ExtensionsKt.setStatusAndNaviColor(this, R.color.white, true);
    }
}
