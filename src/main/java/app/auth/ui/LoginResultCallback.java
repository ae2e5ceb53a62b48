/*
 * Both callbacks check isAdded and the activity before touching any view, because the answer can
 * arrive after the user has left, and then move to the UI thread with runOnUiThread. onSuccess
 * assumes the host is a RegisterOrLoginActivity and casts to it. onProgress turns loading off
 * before the dialog, so the user can retry once it is dismissed.
 */
package app.auth.ui;

import androidx.appcompat.app.AlertDialog;

import app.di.ResultCallback;

import com.dalralin.android.R;
import com.dalralin.android.login.RegisterOrLoginActivity;

/**
 * The answer to a log in by email and password from the login screen: success opens the main
 * screen, an error code shows the app's message (1 deleted account, 2 wrong credentials, 3 no
 * network, any other a general problem). It may be called on a worker thread.
 */
public final class LoginResultCallback implements ResultCallback {
    public final EmailLoginFragment frag;

    public LoginResultCallback(EmailLoginFragment fragment) {
        this.frag = fragment;
    }

    @Override
    public void onSuccess() {
        if (frag.isAdded() && frag.getActivity() != null) {
            frag.requireActivity().runOnUiThread(() -> ((RegisterOrLoginActivity) frag.requireActivity()).launchMain());
        }
    }

    @Override
    public void onProgress(int code) {
        if (!frag.isAdded() || frag.getActivity() == null) {
            return;
        }
        frag.requireActivity().runOnUiThread(() -> {
            frag.setLoading(false);
            // The codes are tested as a chain, so any code outside 1 to 3, including 0 or a
            // negative value, gets the general message.
            int message = code == 1 ? R.string.login_deleted_error : code == 2 ? R.string.login_incorrectCredentials_error
                    : code == 3 ? R.string.login_noNetwork_error : R.string.login_otherProblem_error;
            new AlertDialog.Builder(frag.requireActivity()).setTitle(R.string.register_loginError_error)
                    .setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        });
    }
}
