/*
 * Handles dialog buttons of the review and network-error flows, with type picking the action: 0
 * exits, 1 mails feedback, 2 cancels the activity's dialog, 3 records dissatisfaction and asks for
 * feedback, and any other value retries. Type 3 builds a dialog whose OK listener is another
 * instance of this class with type 1, so the two branches chain.
 */
package app.di

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertController
import androidx.appcompat.app.AlertDialog
import app.ads2.Analytics
import com.dalralin.android.MyActivity
import com.dalralin.android.R

class DialogClickListener(val activity: MyActivity, val type: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val myActivity: MyActivity = activity
        val i: Int = type
        when (i) {
            0 -> {
                Analytics.logEvent(null, "net_errDialogExit_clicked")
                myActivity.finish()
            }
            1 -> {
                Analytics.logEvent(null, "rate_feedbackYes_clicked")
                val subject: String = myActivity.getString(
                    R.string.rate_feedback_subject,
                    myActivity.getString(R.string.app_name)
                )
                val email: MutableList<String?> = ArrayList()
                email.add(AppConfig.supportEmail)
                // SENDTO with a mailto: address limits matching apps to mail clients; the address
                // list goes in as a string array, as EXTRA_EMAIL expects.
                val feedback = Intent("android.intent.action.SENDTO")
                feedback.data = Uri.parse("mailto:")
                feedback.putExtra("android.intent.extra.EMAIL", Array(email.size) {email[it]})
                feedback.putExtra("android.intent.extra.SUBJECT", subject)
                // Without a matching mail app, a chooser is shown instead of failing to start.
                if (feedback.resolveActivity(myActivity.packageManager) == null) {
                    activity.startActivity(
                        Intent
                            .createChooser(
                                feedback,
                                myActivity.getString(R.string.rate_select_app_hint)
                            )
                    )
                } else {
                    activity.startActivity(feedback)
                }
            }
            2 -> {
                // Needs the activity's dialog field to be set; a null there throws
                // NullPointerException through !!.
                myActivity.dialog!!.cancel()
            }
            3 -> {
                Analytics.logEvent(null, "rate_enjoyAppNo_clicked")
                val reviewPrefs = ReviewPrefs.getInstance()
                reviewPrefs.notSatisfiedTime = System.currentTimeMillis()
                // Saved the same way as satisfiedTime in DialogActionListener, on the same
                // ReviewPrefs instance.
                reviewPrefs.prefs.edit().putLong("notSatisfiedTime", reviewPrefs.notSatisfiedTime)
                    .apply()
                Analytics.logEvent(null, "rate_feedbackShown")
                val builder = x4.b_2(activity)
                builder.q(R.string.rate_feedback_text)
                // The listener given with the OK label is this class with type 1, the
                // feedback-mail branch; the one given with the cancel label is a
                // RateDialogClickListener of type 0.
                val dialogBuilder: AlertDialog.Builder = builder
                    .m(
                        android.R.string.ok,
                        DialogClickListener(activity, 1)
                    )
                    .k(
                        android.R.string.cancel,
                        RateDialogClickListener(0)
                    )
                val params: AlertController.AlertParams = dialogBuilder.a
                params.o = RateDialogCancelListener(0)
                params.p = ActivityDismissListener(activity, 1)
                dialogBuilder.h()
            }
            else -> {
                // Dismissed before retrying, so the error dialog is gone when retry runs.
                dialog.dismiss()
                Analytics.logEvent(null, "net_errDialogRetry_clicked")
                myActivity.retry()
            }
        }
    }
}
