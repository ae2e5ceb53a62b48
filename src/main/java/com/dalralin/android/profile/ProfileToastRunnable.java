/*
 * Reports the outcome of an account-deletion request on the settings page held in the request's
 * second field. Kind 0 shows the deleted message and recreates the activity; any other kind shows
 * a short Error toast. It shows toasts and recreates the activity, so it belongs on the main
 * thread.
 */
package com.dalralin.android.profile;

import android.widget.Toast;

import com.dalralin.android.R;

import app.misc.DeleteAccountRequest;

public final class ProfileToastRunnable implements Runnable {

    public final int kind;
    public final DeleteAccountRequest owner;

    public ProfileToastRunnable(DeleteAccountRequest deleteAccountRequest, int kind) {
        this.kind = kind;
        this.owner = deleteAccountRequest;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The cast expects second to hold a LanguageSettingsFragment; both branches read
                // its activity.
                LanguageSettingsFragment settingsFragment = (LanguageSettingsFragment) this.owner.second;
                Toast.makeText(settingsFragment.activity, R.string.account_deleted, Toast.LENGTH_SHORT).show();
                settingsFragment.activity.recreate();
                break;
            }
            default:
                Toast.makeText(((LanguageSettingsFragment) this.owner.second).activity, "Error", Toast.LENGTH_SHORT).show();
        }
    }
}
