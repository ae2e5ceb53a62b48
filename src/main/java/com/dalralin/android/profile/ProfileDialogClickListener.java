/*
 * Carries out what the user confirmed in a profile dialog opened by ProfileClickListener4, with
 * the action code picking the outcome. Action 0 and every value other than 1 log out and send the
 * user to RegisterOrLoginActivity; action 1 sends an account deletion request.
 */
package com.dalralin.android.profile;

import requests.DeleteAccountRequest;
import R.AdManager;
import app.di.SessionStore;
import app.ads5.AdapterLog;
import app.account.DeleteAccountTask;
import app.ads2.Analytics;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;
import com.dalralin.android.login.RegisterOrLoginActivity;

public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ProfileFragment2 fragment;

    public ProfileDialogClickListener(ProfileFragment2 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        ProfileFragment2 pf = fragment;
        switch (action) {
            // The session is cleared before the login screen starts, and finishing the current
            // activity right after keeps Back from returning to the profile; the ad banner
            // configuration is then set to null.
            case 0: {
                SessionStore.getInstance().logout();
                pf.mAct.startActivity(new Intent(pf.mAct, RegisterOrLoginActivity.class));
                pf.mAct.finish();
                AdManager.INSTANCE.setBannerConfig(null);
                if (AdManager.adapter != null) {
                    Log.e("FenlavikAdapter",
                            "It's impossible to apply userInfo since v12.6.0. We don't use 'new numeric segments' yet");
                    AdapterLog.log("It's impossible to apply userInfo since v12.6.0. We don't use 'new numeric segments' yet");
                }
                break;
            }
            case 1: {
                String userId = (String) SessionStore.getInstance().email;
                // These two fixed accounts get a toast and return before the analytics event, so
                // neither an event nor a request is produced for them.
                if(userId.equals("system@accounts.example") || userId.equals("qa@accounts.example")) {
                    Toast.makeText(pf.mAct, "You can not delete system acc!", Toast.LENGTH_LONG).show();
                    return;
                }
                Analytics.logEvent(null, "userProfile_deleteAcc_submitted");
                DeleteAccountRequest request;
                request = new DeleteAccountRequest(pf, false, userId, 9);
                // DeleteAccountTask runs on a new thread, not on the UI thread that delivers
                // dialog clicks; this method returns at once and reports nothing itself.
                new Thread(new DeleteAccountTask(request, 0)).start();
                break;
            }
            // Reached with action 2 from the credentials dialog; it does exactly what case 0 does.
            default: {
                SessionStore.getInstance().logout();
                pf.mAct.startActivity(new Intent(pf.mAct, RegisterOrLoginActivity.class));
                pf.mAct.finish();
                AdManager.INSTANCE.setBannerConfig(null);
                if (AdManager.adapter != null) {
                    Log.e("FenlavikAdapter",
                            "It's impossible to apply userInfo since v12.6.0. We don't use 'new numeric segments' yet");
                    AdapterLog.log("It's impossible to apply userInfo since v12.6.0. We don't use 'new numeric segments' yet");
                }
                break;
            }
        }

    }
}
