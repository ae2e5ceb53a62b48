/*
 * Carries a delete-account result back to the profile fragment that asked for it. Both callbacks
 * return early once the fragment is detached; otherwise they post their work to the activity's UI
 * thread.
 */
package requests;

import android.content.Intent;
import android.widget.Toast;

import com.dalralin.android.R;
import com.dalralin.android.profile.ProfileFragment2;

import R.AdManager;
import app.ads2.Analytics;
import app.di.SessionStore;
import com.dalralin.android.login.RegisterOrLoginActivity;

/**
 * The delete-account request of the profile screen (kind 9: its owner is a ProfileFragment2).
 * DeleteAccountTask sends it and reports back here; the owner's activity shows the result. After
 * the account is gone its login joins the removed accounts, the session ends and the start screen
 * opens.
 */
public final class DeleteAccountRequest {
    /**
     * Both callbacks cast this to ProfileFragment2, so an owner of any other type fails with
     * ClassCastException.
     */
    public final Object owner;
    public final boolean silent;
    public final String userId;
    public final int kind;

    public DeleteAccountRequest(Object owner, boolean silent, String userId, int kind) {
        this.owner = owner;
        this.silent = silent;
        this.userId = userId;
        this.kind = kind;
    }

    public void onSuccess() {
        ProfileFragment2 fragment = (ProfileFragment2) owner;
        // A fragment that is no longer attached gets no callbacks, so nothing touches a dead
        // activity.
        if (!fragment.isAdded()) return;
        fragment.mAct.runOnUiThread(() -> {
            String removedAccounts = fragment.cuApplication.preferences().getString("removedAccounts", "");
            // Each id is appended wrapped in semicolons. For example, "" becomes ";42;", and a
            // later id 57 makes it ";42;;57;".
            fragment.cuApplication.preferences().edit().putString("removedAccounts", removedAccounts + ";" + userId + ";").apply();
            // The deleted login is not kept as the saved user.
            SessionStore.getInstance().email = null;
            // Logout runs after the email is cleared, so the session that ends no longer holds the
            // deleted login.
            SessionStore.getInstance().logout();
            Toast.makeText(fragment.cuApplication, R.string.toast_account_removed, Toast.LENGTH_LONG).show();
            AdManager.INSTANCE.setBannerConfig(null);
            Analytics.logEvent(null, "userProfile_deletedAcc");
            fragment.mAct.startActivity(new Intent(fragment.mAct, RegisterOrLoginActivity.class));
            // Finishing after the start call removes the profile screen, so Back cannot return to
            // the deleted account.
            fragment.mAct.finish();
        });
    }

    public void onError(String message) {
        ProfileFragment2 fragment = (ProfileFragment2) owner;
        if (!fragment.isAdded()) return;
        // The toast always shows R.string.error_message; it never shows the message text.
        fragment.mAct.runOnUiThread(() -> Toast.makeText(fragment.cuApplication, R.string.error_message, Toast.LENGTH_LONG).show());
    }
}
