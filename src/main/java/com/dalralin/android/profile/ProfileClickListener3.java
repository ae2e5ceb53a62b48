/*
 * A single click listener shared by the rows of a LanguageSettingsFragment, where clickAction
 * picks what a tap does. It can step back or forward through the fragment's listener, open a
 * language choice dialog, start the help screen, open one of four web pages, or, by default, start
 * the email screen. Branches 1 to 7 report a user action to analytics; the default branch queues a
 * background task instead. Every activity launch goes through startFragmentActivity, which skips a
 * null intent.
 */
package com.dalralin.android.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalralin.android.MyActivity;
import com.dalralin.android.R;
import com.dalralin.android.feature.presentation.email.EmailActivity;
import com.safedk.android.utils.Logger;

import app.analytics.AnalyticsManager;
import androidx.appcompat.app.AlertDialog;
import app.ads.dispatch.DialogClickHandler;
import tasks.ApplicationTaskRunnable;

public final class ProfileClickListener3 implements View.OnClickListener {

    /**
     * Selects the branch in onClick; any value outside 0 to 7 falls through to the email branch.
     */
    public final int clickAction;
    public final LanguageSettingsFragment fragment;

    public ProfileClickListener3(LanguageSettingsFragment fragment, int clickAction) {
        this.clickAction = clickAction;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        LanguageSettingsFragment settingsFragment = this.fragment;
        switch (this.clickAction) {
            case 0: {
                // A missing listener makes the tap do nothing. With ProfileCallbacks as listener,
                // onTertiaryRowClick closes this settings page, because it is not a
                // ProfileFragment2.
                LanguageSelectionListener listener = settingsFragment.listener;
                if (listener != null) {
                    listener.onTertiaryRowClick();
                }
                break;
            }
            case 1: {
                AnalyticsManager.getInstance().onUserAction();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settingsFragment.activity);
                alertDialogBuilder.setTitle(R.string.pref_title_language);
                // The list opens preselected at selectedIndex and has no per-item listener. The OK
                // button's DialogClickHandler with code 4 acts on the choice, and Cancel only
                // dismisses the dialog.
                alertDialogBuilder.setSingleChoiceItems(settingsFragment.languageNames, settingsFragment.selectedIndex, null);
                alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogClickHandler(settingsFragment, 4))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            }
            case 2: {
                AnalyticsManager.getInstance().onUserAction();
                MyActivity activity = settingsFragment.activity;
                int requestCode = HelpActivity.requestCode;
                startFragmentActivity(settingsFragment, new Intent(activity, HelpActivity.class));
                break;
            }
            case 3: {
                AnalyticsManager.getInstance().onUserAction();
                LanguageSelectionListener listener = settingsFragment.listener;
                if (listener != null) {
                    // With ProfileCallbacks as listener, this opens ProfileFragment2 in the
                    // profile fragment's container.
                    listener.onPrimaryRowClick();
                }
                break;
            }
            case 4: {
                AnalyticsManager.getInstance().onUserAction();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dating-app.example/#privacy"));
                // The page opens only when the activity's canHandleIntent returns true; otherwise
                // the tap does nothing. The same guard applies to the other three page branches.
                if (settingsFragment.activity.canHandleIntent(intent)) {
                    startFragmentActivity(settingsFragment, intent);
                }
                break;
            }
            case 5: {
                AnalyticsManager.getInstance().onUserAction();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dating-app.example/#terms"));
                if (settingsFragment.activity.canHandleIntent(intent)) {
                    startFragmentActivity(settingsFragment, intent);
                }
                break;
            }
            case 6: {
                AnalyticsManager.getInstance().onUserAction();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dating-app.example/#cookies"));
                if (settingsFragment.activity.canHandleIntent(intent)) {
                    startFragmentActivity(settingsFragment, intent);
                }
                break;
            }
            case 7: {
                AnalyticsManager.getInstance().onUserAction();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dating-app.example/#moderation"));
                if (settingsFragment.activity.canHandleIntent(intent)) {
                    startFragmentActivity(settingsFragment, intent);
                }
                break;
            }
            default: {
                // Task 19 is queued on AsyncTask's shared executor and runs apart from the click.
                // The email screen starts without waiting for it.
                AsyncTask.execute(new ApplicationTaskRunnable(19));
                Context context = settingsFragment.requireContext();

                // If createIntent returns null, startFragmentActivity skips it and no screen
                // opens.
                intent = EmailActivity.createIntent(context, null);
                startFragmentActivity(settingsFragment, intent);
            }
        }
    }

    /**
     * Logs a fixed debug line before every launch attempt, then starts the intent from the
     * fragment. A null intent returns right after the log.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
