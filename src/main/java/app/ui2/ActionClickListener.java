/*
 * Click handler with two modes chosen by kind. Kind 0 is the support form's send button: it checks
 * the problem text, builds an email with a default subject and the user's id line, and starts an
 * email app. When photos are attached, it offers one multi-send intent per email app through a
 * chooser. SupportFragment.launchingEmail is set before launching, and the fragment reads it on
 * stop. Any other kind forwards host, view and other, plus the clicked view, to an external static
 * method.
 */
package app.ui2;

import app.analytics.AnalyticsManager;

import app.chat.model.UserProfile;

import app.di.AppConfig;
import app.di.SessionStore;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.activity.single.TTWebsiteActivity;
import com.bytedance.sdk.openadsdk.core.ivm.ivm;
import com.bytedance.sdk.openadsdk.core.model.gzw;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;

    public final Object host;
    public final View view;
    public final Object other;

    /**
     * obj is the host, view and obj2 are extra objects whose types depend on kind; for kind 0 they
     * are the body and subject EditTexts.
     */
    public ActionClickListener(Object obj, View view, Object obj2, int i) {
        this.kind = i;
        this.host = obj;
        this.view = view;
        this.other = obj2;
    }

    @Override
    public final void onClick(View view) {
        final View outerView = this.view;
        final Object outerOther = this.other;

        switch (this.kind) {
            case 0 -> {
                final SupportFragment thiz = (SupportFragment) this.host;
                CuApplication application = CuApplication.instance;
                AnalyticsManager.getInstance().onUserAction();
                final EditText body = (EditText) outerView;
                final EditText subject = (EditText) outerOther;
                // Whitespace-only problem text counts as empty: the user gets a hint, focus
                // returns to the body field, and nothing is sent.
                if (body.getText().toString().trim().isEmpty()) {
                    Toast.makeText(thiz.activity, R.string.support_problem_advice, Toast.LENGTH_SHORT).show();
                    body.requestFocus();
                    break;
                }

                String sub = subject.getText().toString();
                // A blank subject falls back to the app name and the word "support", joined by one
                // space.
                if (sub.trim().isEmpty()) {
                    sub = thiz.getString(R.string.app) + " " + thiz.getString(R.string.support);
                }
                // Stays empty when no profile is logged in, so the message is then just the body
                // followed by two newlines.
                String magicWord = "";
                final UserProfile profile = SessionStore.getInstance().profile;
                if (profile != null) {
                    magicWord = thiz.activity.getString(R.string.email_for_model, thiz.getString(R.string.app), profile.id);
                }
                String mes = body.getText().toString() + "\n\n" + magicWord;

                final String[] emails = {AppConfig.SUPPORT_EMAIL};
                final Intent intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a bare mailto: URI limits matching activities to email
                // clients.
                intent.setData(Uri.parse("mailto:"));

                intent.putExtra(Intent.EXTRA_EMAIL, emails);
                intent.putExtra(Intent.EXTRA_SUBJECT, sub);
                intent.putExtra(Intent.EXTRA_TEXT, mes);
                // Set before starting any activity so that SupportFragment.onStop, which runs once
                // the email app covers the screen, can set its toastPending flag.
                thiz.launchingEmail = true;

                if (thiz.adapter.photoUris.size() > 0) {
                    // Email apps are found with the SENDTO intent before it is turned into
                    // SEND_MULTIPLE, since a multi-send intent would also match non-email share
                    // targets.
                    final List<ResolveInfo> resInfo =
                            thiz.activity.getPackageManager().queryIntentActivities(intent, 0);
                    if (!resInfo.isEmpty()) {
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, thiz.adapter.photoUris);
                        intent.setType("image/*");

                        // One copy per email app, each pinned to its package. For example, with
                        // three apps the first becomes the chooser target and the other two go in
                        // as initial intents.
                        final List<Intent> targetedShareIntents = new ArrayList<>();
                        for (final ResolveInfo info : resInfo) {
                            final Intent targetedShare = new Intent(intent);
                            targetedShare.setPackage(info.activityInfo.packageName);
                            targetedShareIntents.add(targetedShare);
                        }

                        final Intent chooserIntent = Intent.createChooser(
                                targetedShareIntents.remove(0), thiz.getString(R.string.chooser_title));
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                targetedShareIntents.toArray(new Parcelable[]{}));
                        startFragmentActivity(thiz, chooserIntent);
                        break;
                    }
                }

                // Reached with no photos, or with photos but no email app found; in that case the
                // photos are not attached. When no app resolves the intent, it is wrapped in a
                // chooser.
                if (intent.resolveActivity(thiz.activity.getPackageManager()) == null) {
                    startFragmentActivity(thiz, Intent.createChooser(intent, thiz.getString(R.string.chooser_title)));
                } else {
                    startFragmentActivity(thiz, intent);
                }
            }

            default -> {
                TTWebsiteActivity.a((TTWebsiteActivity) host, (ivm) outerView, (gzw) outerOther, view);
            }
        }
    }

    /**
     * Starts intent from receiver, ignoring a null intent; the trace message is logged before the
     * null check, so it appears even when nothing starts.
     */
    public static void startFragmentActivity ( final Fragment receiver, final Intent intent ) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if ( intent == null ) return;
        receiver.startActivity(intent);
    }
}
