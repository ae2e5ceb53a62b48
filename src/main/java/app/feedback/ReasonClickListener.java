/*
 * Click handler whose type, fixed at construction, picks the action. Both branches first log a
 * click with AnalyticsManager. They then work on the ReportFeedbackFragment reached through the
 * ConfirmFragment's helper, and do nothing more if that helper is null.
 */
package app.feedback;

import android.view.View;

import app.analytics.AnalyticsManager;

import app.timeline.ResultHolder;

public final class ReasonClickListener implements View.OnClickListener {
    public final int type;
    public final ConfirmFragment holder;

    public ReasonClickListener(ConfirmFragment confirmFragment, int type) {
        this.type = type;
        this.holder = confirmFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 submits a report at once; every other type opens the general reason screen
        // instead.
        switch (this.type) {
            case 0:
                AnalyticsManager.getInstance().trackClick();
                ResultHolder resultHolder = this.holder.helper;
                if (resultHolder != null) {
                    // Submits 1, ReportReason.NOT_INTERESTING and null, and the cast expects the
                    // helper's target to be a ReportFeedbackFragment.
                    ReportFeedbackFragment.submitReport((ReportFeedbackFragment) resultHolder.getTarget(), 1, ReportReason.NOT_INTERESTING, null);
                    break;
                }
                break;
            default:
                AnalyticsManager.getInstance().trackClick();
                ResultHolder reportHolder = this.holder.helper;
                if (reportHolder != null) {
                    ReportFeedbackFragment reportFeedbackFragment = (ReportFeedbackFragment) reportHolder.getTarget();
                    GeneralReasonFragment generalReasonFragment = new GeneralReasonFragment();
                    // The new fragment gets a ResultHolder pointing back at the same report
                    // fragment, tagged 3, before it replaces the current one.
                    generalReasonFragment.helper = new ResultHolder(reportFeedbackFragment, 3);
                    reportFeedbackFragment.replaceFragment(generalReasonFragment);
                    break;
                }
                break;
        }
    }
}
