/*
 * Handles the three clickable parts of the profile screen, and the action code chosen when the
 * listener is built decides what a click does. Action 0 forwards to the fragment's emptyView,
 * action 1 starts the logout flow and every other value starts account deletion; the last two do
 * nothing while the session has no profile. The dialogs they open pass the user's confirmation to
 * ProfileDialogClickListener, whose own action code picks logout or deletion, and the credentials
 * dialog adds ProfileShareClickListener copy buttons.
 */
package com.dalralin.android.profile;

import app.di.SessionStore;
import kotlin.text.StringsKt;
import app.ads2.Analytics;

import com.dalralin.android.CuApplication;
import com.dalralin.android.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class ProfileClickListener4 implements View.OnClickListener {
    /**
     * Fixed at construction; ProfileFragment2 passes 0 for the toolbar navigation, 1 for the
     * logout button and 2 for the delete-account text.
     */
    public final int action;
    public final ProfileFragment2 fragment;

    public ProfileClickListener4(ProfileFragment2 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        ProfileFragment2 pf = fragment;
        switch (action) {
            case 0: {
                // Read at click time, so a listener set on the fragment after the view was built
                // is still reached; while it is null the click is ignored.
                LanguageSelectionListener emptyView = pf.emptyView;
                if (emptyView != null) {
                    emptyView.onTertiaryRowClick();
                }
                break;
            }
            case 1: {
                if (SessionStore.getInstance().profile != null) {
                    CuApplication cuApplication = pf.cuApplication;
                    cuApplication.registerUserAction();
                    String userId = (String) SessionStore.getInstance().email;
                    String email = cuApplication.installGuid;
                    if (email != null) {
                        email = StringsKt.take(StringsKt.replace(email, "-", "", false), 10).concat("@mail.example");
                    }
                    // Login derived from the device id: show the credentials before logging out
                    if (userId.equals(email)) {

                        LayoutInflater factory = LayoutInflater.from(pf.getContext());
                        View alertView =
                                factory.inflate(R.layout.dialog_credentials, null);
                        TextView textView = alertView.findViewById(R.id.tv_name);
                        TextView tvPass = alertView.findViewById(R.id.tv_dialog_pass);
                        // The copy listeners read their TextView only when clicked, so they copy
                        // the email and password set just below even though those texts are
                        // assigned after the listeners are attached.
                        alertView.findViewById(R.id.tv_dialog_email_copy).setOnClickListener(new ProfileShareClickListener(pf, textView, 0));
                        alertView.findViewById(R.id.tv_dialog_pass_copy).setOnClickListener(new ProfileShareClickListener(pf, tvPass, 1));
                        ((TextView) alertView.findViewById(R.id.tv_name)).setText((String) SessionStore.getInstance().email);
                        ((TextView) alertView.findViewById(R.id.tv_dialog_pass)).setText((String) SessionStore.getInstance().password);

                        // Confirming here runs ProfileDialogClickListener's default branch (action
                        // 2), which logs out the same way as action 0.
                        AlertDialog.Builder alert = new AlertDialog.Builder(pf.mAct).setView(alertView).
                                setPositiveButton(R.string.button_yes, new ProfileDialogClickListener(pf, 2)).
                                setNegativeButton(android.R.string.cancel, null);

                        int mColor = pf.mAct.accentColor;

                        // show() comes before getButton because the dialog's buttons exist only
                        // once it has been shown; the same recoloring follows each of the three
                        // dialogs in this method.
                        AlertDialog dialog = alert.show();

                        // The confirm (positive) button takes the fixed dialog_button color and
                        // the cancel (negative) button takes the activity's accent color.
                        Button negBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        negBtn.setTextColor(pf.mAct.getResources().getColor(R.color.dialog_button));
                        Button posBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        posBtn.setTextColor(mColor);


                    } else {
                        // Other accounts get a plain confirmation whose yes button runs
                        // ProfileDialogClickListener action 0.
                        AlertDialog.Builder alert = new AlertDialog.Builder(pf.mAct).
                                setTitle(R.string.remove_credentials_prompt_title).
                                setMessage(R.string.remove_credentials_prompt_message).
                                setPositiveButton(R.string.button_yes, new ProfileDialogClickListener(pf, 0)).
                                setNegativeButton(android.R.string.cancel, null);

                        int mColor = pf.mAct.accentColor;

                        AlertDialog dialog = alert.show();

                        Button negBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        negBtn.setTextColor(pf.mAct.getResources().getColor(R.color.dialog_button));
                        Button posBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        posBtn.setTextColor(mColor);
                    }
                }
                break;
            }
            default: {
                // Logged before the profile check, so the click is counted even when no dialog
                // appears.
                Analytics.logEvent(null, "userProfile_deleteAcc_clicked");
                if (SessionStore.getInstance().profile != null) {
                    CuApplication.getInstance().registerUserAction();
                    // The delete button runs ProfileDialogClickListener action 1, which turns away
                    // two fixed accounts and otherwise sends the deletion request on a new thread.
                    AlertDialog.Builder alert = new AlertDialog.Builder(pf.mAct).setTitle(R.string.delete_profile_prompt_title).
                            setMessage(R.string.delete_profile_prompt_message).
                            setPositiveButton(R.string.delete_profile_button, new ProfileDialogClickListener(pf, 1)).
                            setNegativeButton(android.R.string.cancel, null);
                    int mColor = pf.mAct.accentColor;
                    AlertDialog dialog = alert.show();
                    Button negBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    negBtn.setTextColor(pf.mAct.getResources().getColor(R.color.dialog_button));
                    Button posBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    posBtn.setTextColor(mColor);
                }
                break;
            }
        }
    }
}
