/*
 * Shows the signed-in user's account screen: the email from UserAuth, a toolbar back action
 * forwarded to the listener, and buttons for logout and account deletion. Each button opens a
 * Material confirmation dialog whose positive button is tinted red and whose cancel button uses
 * the activity's primary colour. Confirming logout clears the session, may show an interstitial,
 * routes to the register activity and clears the ad user info. Confirming deletion calls
 * ProfileApi asynchronously and runs the same local cleanup on the UI thread only after the server
 * reports success.
 */
package com.dalralin.android.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenlavik.android.manager.AdManager;
import com.dalralin.android.ActionListener;
import com.dalralin.android.ConfigManager;
import com.dalralin.android.CuApplication;
import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import com.dalralin.android.UserAuth;
import com.dalralin.android.analytic.FbManager;
import com.dalralin.android.api_legacy.ProfileApi;
import com.dalralin.android.lib.ExtensionsKt;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class UserAccountFragment extends MyFragment {
    /**
     * Set only through setListener and null-checked at its one use, so without a listener the
     * toolbar back tap does nothing.
     */
    private UserSubFragmentListener mCallback;

    public UserAccountFragment() {
    }

    public static UserAccountFragment newInstance() {
        return new UserAccountFragment();
    }

    public void setListener(UserSubFragmentListener callback) {
        mCallback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_account, container, false);
        MaterialToolbar toolbar = v.findViewById(R.id.toolbar);
        // The back arrow does not pop anything itself; leaving the screen is entirely up to the
        // listener's onExit.
        toolbar.setNavigationOnClickListener(view -> {
            if (mCallback != null) {
                mCallback.onExit();
            }

        });
        TextView emailTv = v.findViewById(R.id.tv_email);

        Button logoutButton = v.findViewById(R.id.btn_logout);
        TextView deleteButton = v.findViewById(R.id.tv_removeAccount);

        logoutButton.setOnClickListener(view -> {
            mApp.registerUserAction();
            // When the stored email equals the address mApp composes from the install GUID, the
            // hint dialog is used, which shows that email and the password with copy buttons
            // before logout; any other email gets the plain confirmation.
            if (UserAuth.get().getEmail().equals(mApp.composeEmailByInstallGuid())) {
                showLogoutWithHintDialog();
            } else {
                showSimpleLogoutDialog();
            }

        });
        deleteButton.setOnClickListener(view -> {
            FbManager.logEvent("userProfile_deleteAcc_clicked");
            CuApplication.get().registerUserAction();
            showDeleteUserDialog();
        });
        // The email is read once at inflation, so a later change in UserAuth is not reflected
        // until the view is recreated.
        emailTv.setText(UserAuth.get().getEmail());
        return v;
    }

    private void showSimpleLogoutDialog() {
        AlertDialog.Builder adb = new MaterialAlertDialogBuilder(mAct)
                .setTitle(R.string.account_logoutDialog_title)
                .setMessage(R.string.account_logoutDialog_msg)
                .setPositiveButton(R.string.action_logout, (dialog, which) -> { //logout
                    // Logout runs before navigation, and the ad user info is cleared last with
                    // null.
                    UserAuth.get().logout();
                    mAct.showInterstitialIfLucky(ConfigManager.PLC_INTER_LOG_OUT);
                    mAct.gotoRegisterActivity();
                    AdManager.INSTANCE.setUserInfo(null);
                })
                .setNegativeButton(android.R.string.cancel, null);
        final int primaryColor = mAct.primaryColor;
        // AlertDialog.getButton only returns the buttons after the dialog has been shown, so the
        // colouring has to follow show().
        final AlertDialog dialog = adb.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mAct.getResources().getColor(R.color.red));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(primaryColor);
    }

    private void showLogoutWithHintDialog() {
        // Inflated with a null root because the dialog supplies the parent when setView attaches
        // it.
        View dialogView = View.inflate(getContext(), R.layout.dialog_logout, null);

        TextView mailTv = dialogView.findViewById(R.id.tv_email);
        TextView pwdTv = dialogView.findViewById(R.id.tv_password);

        // Each copy icon copies whatever its text view currently holds, labelled with a string
        // resource, then confirms with a short toast on the application context.
        dialogView.findViewById(R.id.iv_copyEmail).setOnClickListener(v ->{
            ExtensionsKt.copyToClipboard(mailTv.getText().toString(), requireContext(), getString(R.string.logout_email_title));
            Toast.makeText(mApp, R.string.logout_emailCopied_msg, Toast.LENGTH_SHORT).show();
        });
        dialogView.findViewById(R.id.iv_copyPassword).setOnClickListener(v -> {
            ExtensionsKt.copyToClipboard(pwdTv.getText().toString(), requireContext(), getString(R.string.logout_password_title));
            Toast.makeText(mApp, R.string.logout_passwordCopied_msg, Toast.LENGTH_SHORT).show();
        });

        ((TextView)dialogView.findViewById(R.id.tv_email)).setText(UserAuth.get().getEmail());
        ((TextView)dialogView.findViewById(R.id.tv_password)).setText(UserAuth.get().getPassword());

        // The positive action repeats the simple dialog's logout sequence step for step, so a
        // change to one should be mirrored in the other.
        AlertDialog.Builder adb = new MaterialAlertDialogBuilder(mAct)
                .setView(dialogView)
                .setPositiveButton(R.string.action_logout, (dialog, which) -> { //logout
                    UserAuth.get().logout();
                    mAct.showInterstitialIfLucky(ConfigManager.PLC_INTER_LOG_OUT);
                    mAct.gotoRegisterActivity();
                    AdManager.INSTANCE.setUserInfo(null);
                })
                .setNegativeButton(android.R.string.cancel, null);
        final int primaryColor = mAct.primaryColor;
        final AlertDialog dialog = adb.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mAct.getResources().getColor(R.color.red));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(primaryColor);
    }

    private void showDeleteUserDialog() {
        AlertDialog.Builder adb = new MaterialAlertDialogBuilder(mAct)
                .setTitle(R.string.account_deleteDialog_title)
                .setMessage(R.string.account_deleteDialog_msg)
                .setPositiveButton(R.string.action_delete, (dialog, which) -> {
                    // The email is captured before the request because removeUserData later clears
                    // the auth data, while saveRemovedAccount still needs the deleted address.
                    final String email = UserAuth.get().getEmail();
                    // Two hard-coded addresses are refused locally with a toast; no event is
                    // logged and no request is sent for them.
                    if (email.equals("sysacc-one@mail.example") || email.equals("sysacc-two@mail.example")) {
                        Toast.makeText(mAct, "You can not delete system acc!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    FbManager.logEvent("userProfile_deleteAcc_submitted");
                    ProfileApi.deleteAccountAsync(new ActionListener() {
                        @Override
                        public void onSuccess() {
                            // Skips all work once the fragment is detached, so neither mAct nor
                            // the app state is touched from a closed screen.
                            if (!isAdded()) return;
                            // UI work is posted with runOnUiThread because ActionListener gives no
                            // thread guarantee; the order is save removed email, clear user data,
                            // navigate, then toast and reset ad user info.
                            mAct.runOnUiThread(() -> {
                                mApp.saveRemovedAccount(email);
                                UserAuth.get().removeUserData();
                                mAct.gotoRegisterActivity();
                                Toast.makeText(mApp, R.string.userSettings_accIsDeleted_msg, Toast.LENGTH_LONG).show();
                                AdManager.INSTANCE.setUserInfo(null);
                                FbManager.logEvent("userProfile_deletedAcc");
                            });
                        }

                        @Override
                        public void onError(String message) {
                            if (!isAdded()) return;
                            // The server's message is ignored and a generic no-connection toast is
                            // shown for every error.
                            mAct.runOnUiThread(() -> Toast.makeText(mApp, R.string.main_noConnection_error, Toast.LENGTH_LONG).show());
                        }
                    });
                })
                .setNegativeButton(android.R.string.cancel, null);
        final int primaryColor = mAct.primaryColor;
        final AlertDialog dialog = adb.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mAct.getResources().getColor(R.color.red));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(primaryColor);
    }
}
