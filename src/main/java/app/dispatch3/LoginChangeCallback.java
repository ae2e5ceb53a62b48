/*
 * Hands the result of a login change back to the profile editor, dropping it once the editor is no
 * longer added and otherwise moving the work onto the editor activity's UI thread.
 */
package app.dispatch3;

import com.dalralin.android.profile.ProfileEditFragment;

import app.account.TaskRunnable;
import app.di.ErrorSuccessCallback;

/**
 * The outcome of saving a new login from the profile editor (field id). A refused save is handed
 * to app.account.TaskRunnable (kind 2), which tells a taken nickname apart, reopens the editor for
 * it and puts the old login back; a saved one ends the edit as the other fields do (the pending
 * values are cleared and the listener told). Both run on the UI thread while the editor is added.
 */
public final class LoginChangeCallback implements ErrorSuccessCallback {
    /**
     * Its isAdded state gates both callbacks, and its activity supplies the UI thread the work is
     * posted to.
     */
    public final ProfileEditFragment target;
    /**
     * Passed unchanged to TaskRunnable on error, together with the field id, so the previous login
     * can be put back.
     */
    public final String oldLogin;
    public final int id;

    public LoginChangeCallback(ProfileEditFragment target, String oldLogin, int id) {
        this.target = target;
        this.oldLogin = oldLogin;
        this.id = id;
    }

    @Override
    public void onError(String errorMessage) {
        // A detached editor gets nothing: the error is dropped and no old login is restored.
        if (!target.isAdded()) {
            return;
        }
        target.activity.runOnUiThread(new TaskRunnable(this, errorMessage, oldLogin, id));
    }

    @Override
    public void onSuccess() {
        if (!target.isAdded()) {
            return;
        }
        target.activity.runOnUiThread(() -> {
            // -1 and null mean no pending selection, date or text, and they are reset before the
            // listener is told.
            target.selectedIndex = -1;
            target.selectedDate = -1L;
            target.pendingText = null;
            if (target.changeListener != null) {
                target.changeListener.onQuaternaryRowClick();
            }
        });
    }
}
