/*
 * Holds the login and register fragments in one container and switches between them by showing one
 * and hiding the other instead of replacing it. The first screen is register when UserAuth has no
 * stored email, and login otherwise. A recreated instance calls restartAll instead.
 * mCurrFragmentId and steppedBack record which screen is shown and whether a switch is on the back
 * stack, and onBackPressed reads both.
 */
package com.dalralin.android.login.cupichat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalralin.android.main.MainActivity;
import com.dalralin.android.MyActivity;
import com.dalralin.android.R;
import com.dalralin.android.UserAuth;
import com.dalralin.android.lib.MyLib;
import com.safedk.android.utils.Logger;

public class RegisterCupichatActivity extends MyActivity implements AuthCupichatFragment.AuthFragmentCallBack{

    private RegisterMasterCupichatFragment mRegFragment;

    final int FRAGMENT_ID_REGISTER = 111;
    final int FRAGMENT_ID_LOGIN = 112;
    final String FRAGMENT_TAG_REGISTER = "register";
    final String FRAGMENT_TAG_LOGIN = "login";
    /**
     * Holds FRAGMENT_ID_LOGIN or FRAGMENT_ID_REGISTER, or -1 before the first fragment opens.
     */
    private int mCurrFragmentId = -1;

    FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * True when no switch is pending on the back stack. openFragment clears it whenever it pushes
     * a transaction, and a back press sets it again.
     */
    private boolean steppedBack = true;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, RegisterCupichatActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_cupichat);

        // On recreation restartAll is called, and no fragment is opened here.
        if (savedInstanceState != null) {
            restartAll();
            return;
        }
        if (UserAuth.get().getEmail() == null)
            openRegister();
        else
            openLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkNetworkAvailability();
    }

    @Override
    public void onGoToLogin() {
        // Ignored when login is already shown, so no duplicate transaction is pushed.
        if (mCurrFragmentId != FRAGMENT_ID_LOGIN) {
            openLogin();
        }
    }

    @Override
    public void onGoToRegister() {
        if (mCurrFragmentId != FRAGMENT_ID_REGISTER) {
            openRegister();
        }
    }

    @Override
    public void onLoginSuccess(){
        safedk_RegisterCupichatActivity_startActivity_0d529743e27c5ff033e34a8c669c7109(this,
                MainActivity.getStartIntent(this));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The register fragment gets the first chance to handle back; the activity acts only when
        // goBack returns false.
        if(mCurrFragmentId == FRAGMENT_ID_REGISTER && mRegFragment.goBack()) {
            return;
        }
        // With no pending switch, back closes the activity. Otherwise it pops one switch and flips
        // mCurrFragmentId to the other screen. steppedBack is a single flag, so after any number
        // of switches one back press pops once and the next one finishes.
        if (steppedBack){
            finish();
        }
        else {
            steppedBack = true;
            if(mCurrFragmentId == FRAGMENT_ID_LOGIN){
                mCurrFragmentId = FRAGMENT_ID_REGISTER;
            }
            else {
                mCurrFragmentId = FRAGMENT_ID_LOGIN;
            }
            super.onBackPressed();
        }
    }

    public void openRegister() {
        openFragment(FRAGMENT_ID_REGISTER);
    }

    public void openLogin() {
        openFragment(FRAGMENT_ID_LOGIN);
    }

    /**
     * Finds the target by tag, adds it on first use or shows the existing one, and hides the other
     * fragment if it exists. Every call after the first also pushes onto the back stack, so back
     * from the very first screen finishes. Any id other than login opens register.
     */
    private void openFragment(int fragmentId) {
        MyLib.hideKeyboard(this);
        boolean isFragExists;
        Fragment frag;
        Fragment fragToHide = null;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (fragmentId) {
            case FRAGMENT_ID_LOGIN:
                frag = fragmentManager.findFragmentByTag(FRAGMENT_TAG_LOGIN);
                isFragExists = (frag != null);
                if (!isFragExists){
                    frag = LoginCupichatFragment.newInstance();
                    transaction.add(R.id.ll_mainContainer, frag, FRAGMENT_TAG_LOGIN);
                }
                else
                    transaction.show(frag);
                fragToHide = fragmentManager.findFragmentByTag(FRAGMENT_TAG_REGISTER);
                break;
            default:
                // mRegFragment is refreshed from the manager so it points to the instance that is
                // actually in the container.
                mRegFragment = (RegisterMasterCupichatFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_REGISTER);
                isFragExists = (mRegFragment != null);
                if (!isFragExists){
                    mRegFragment = RegisterMasterCupichatFragment.newInstance();
                    transaction.add(R.id.ll_mainContainer, mRegFragment, FRAGMENT_TAG_REGISTER);
                }
                else
                    transaction.show(mRegFragment);
                fragToHide = fragmentManager.findFragmentByTag(FRAGMENT_TAG_LOGIN);
        }
        if (fragToHide != null)
            transaction.hide(fragToHide);
        if (mCurrFragmentId != -1) {
            transaction.addToBackStack(null);
            steppedBack = false;
        }
        mCurrFragmentId = fragmentId;
        // commitAllowingStateLoss lets the switch commit even after state is saved; such a change
        // can be lost if the activity is then recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Wraps startActivity: it logs the call and does nothing when the intent is null.
     */
    public static void safedk_RegisterCupichatActivity_startActivity_0d529743e27c5ff033e34a8c669c7109(RegisterCupichatActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dalralin/android/login/cupichat/RegisterCupichatActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
