package app.dispatch3;

import android.widget.Toast;

import com.dalralin.android.R;
import com.dalralin.android.profile.ProfileEditFragment;

import app.di.ErrorSuccessCallback;

/**
 * The outcome of saving a new login from the profile editor (field id). A refused save puts the
 * old login back on the profile and shows the profile error; a saved one ends the edit as the other
 * fields do (the pending values are cleared and the listener told). Both run on the UI thread while
 * the editor is added.
 */
public final class LoginChangeCallback implements ErrorSuccessCallback {
    public final ProfileEditFragment fragment;
    public final String oldLogin;
    public final int id;

    public LoginChangeCallback(ProfileEditFragment fragment, String oldLogin, int id) {
        this.fragment = fragment;
        this.oldLogin = oldLogin;
        this.id = id;
    }

    @Override
    public void onError(String errorMessage) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.runOnUiThread(() -> {
            fragment.profile.login = oldLogin;
            fragment.bindAllFields();
            Toast.makeText(fragment.activity, R.string.profile_error, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onSuccess() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.runOnUiThread(() -> {
            fragment.selectedIndex = -1;
            fragment.selectedDate = -1L;
            fragment.pendingText = null;
            if (fragment.changeListener != null) {
                fragment.changeListener.onQuaternaryRowClick();
            }
        });
    }
}
