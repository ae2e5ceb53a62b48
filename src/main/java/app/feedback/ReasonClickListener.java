package app.feedback;

import android.view.View;

import app.analytics.AnalyticsManager;

import app.timeline.ResultHolder;

import com.dalralin.android.CuApplication;

/**
 * Click handler shared by two buttons, with type choosing which one it acts for.
 */
public final class ReasonClickListener implements View.OnClickListener {
    public final int type;
    public final ConfirmFragment holder;

    public ReasonClickListener(ConfirmFragment confirmFragment, int i) {
        this.type = i;
        this.holder = confirmFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both branches track the click first; if the fragment has no helper, nothing else
        // happens.
        switch (this.type) {
            case 0:
                ConfirmFragment confirmFragment = this.holder;
                CuApplication cuApplication = CuApplication.instance;
                AnalyticsManager.getInstance().trackClick();
                ResultHolder resultHolder = confirmFragment.helper;
                if (resultHolder != null) {
                    // Type 0 submits NOT_INTERESTING straight away instead of opening a further
                    // screen.
                    ReportFeedbackFragment.submitReport((ReportFeedbackFragment) resultHolder.getTarget(), 1, ReportReason.NOT_INTERESTING, null);
                    break;
                }
                break;
            default:
                ConfirmFragment confirmFragment2 = this.holder;
                CuApplication cuApplication2 = CuApplication.instance;
                AnalyticsManager.getInstance().trackClick();
                ResultHolder resultHolder2 = confirmFragment2.helper;
                if (resultHolder2 != null) {
                    ReportFeedbackFragment reportFeedbackFragment = (ReportFeedbackFragment) resultHolder2.getTarget();
                    GeneralReasonFragment generalReasonFragment = new GeneralReasonFragment();
                    // Any type other than 0 opens the general reason picker in place of the
                    // current fragment.
                    generalReasonFragment.helper = new ResultHolder(reportFeedbackFragment, 3);
                    reportFeedbackFragment.replaceFragment(generalReasonFragment);
                    break;
                }
                break;
        }
    }
}
