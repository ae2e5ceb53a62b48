/*
 * Logs which rate dialog was cancelled. Kind 0 logs rate_feedback_cancelled and every other kind
 * logs rate_enjoyApp_cancelled, both through Analytics.logEvent with a null first argument.
 */
package app.di;

import android.content.DialogInterface;

import app.ads2.Analytics;

import com.dalralin.android.MyActivity;

/**
 * Logs the cancellation of the rate dialogs
 */
public final class RateDialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;

    public RateDialogCancelListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The kind is fixed at construction, so one instance always logs the same event.
        switch (this.kind) {
            case 0:
                int i = MyActivity.counter;
                Analytics.logEvent(null, "rate_feedback_cancelled");
                return;
            default:
                int i2 = MyActivity.counter;
                Analytics.logEvent(null, "rate_enjoyApp_cancelled");
                return;
        }
    }
}
