/*
 * The top-level report categories. On every call, getDetails builds a new GeneralReasonInfo
 * holding a title string, an icon drawable, an optional message string and the list of
 * ReportReason values grouped under that category. The five categories with several reasons list
 * them in the same order as their prefixed constants in ReportReason.
 */
package app.feedback;

import app.dynamite.ColorListHelper;

import kotlin.NoWhenBranchMatchedException;
import com.dalralin.android.R;

public enum ReportCategory {
    FAKE,
    CONTENT,
    FRAUD,
    ENMITY,
    BEHAVIOUR,
    UNDERAGE,
    NOT_INTERESTING;

    /**
     * Kotlin's EnumEntries view over values(), in declaration order.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public final GeneralReasonInfo getDetails() {
        GeneralReasonInfo generalReasonInfo;
        // Each case returns its result directly. The default branch is reached only by a constant
        // that has no case, and it throws NoWhenBranchMatchedException.
        switch (this) {
            case FAKE:
                // FAKE offers six reasons, from FAKE_USE_MY_PHOTO through FAKE_OTHER.
                generalReasonInfo = new GeneralReasonInfo(R.string.report_fake_title, R.drawable.ic_report_fake, R.string.report_fake_msg, ColorListHelper.listOf(new ReportReason[]{ReportReason.FAKE_USE_MY_PHOTO, ReportReason.FAKE_USE_FRIEND_PHOTO, ReportReason.FAKE_USE_STAR_PHOTO, ReportReason.FAKE_TALK_AS_ROBOT, ReportReason.FAKE_WRONG_GEO, ReportReason.FAKE_OTHER}));
                return generalReasonInfo;
            case CONTENT:
                generalReasonInfo = new GeneralReasonInfo(R.string.report_content_title, R.drawable.ic_report_content, R.string.report_content_msg, ColorListHelper.listOf(new ReportReason[]{ReportReason.CONTENT_BAD_PHOTO, ReportReason.CONTENT_BAD_TEXT, ReportReason.CONTENT_OTHER}));
                return generalReasonInfo;
            case FRAUD:
                generalReasonInfo = new GeneralReasonInfo(R.string.report_fraud_title, R.drawable.ic_report_fraud, R.string.report_fraud_msg, ColorListHelper.listOf(new ReportReason[]{ReportReason.FRAUD_ADS, ReportReason.FRAUD_SPAM, ReportReason.FRAUD_CONTACTS, ReportReason.FRAUD_SALE, ReportReason.FRAUD_OTHER}));
                return generalReasonInfo;
            case ENMITY:
                generalReasonInfo = new GeneralReasonInfo(R.string.report_enmity_title, R.drawable.ic_report_enmity, R.string.report_enmity_msg, ColorListHelper.listOf(new ReportReason[]{ReportReason.ENMITY_RACISM, ReportReason.ENMITY_SEXISM, ReportReason.ENMITY_BODYSHAMING, ReportReason.ENMITY_HOMOPHOBIA, ReportReason.ENMITY_TRANSFOBIA, ReportReason.ENMITY_OTHER}));
                return generalReasonInfo;
            case BEHAVIOUR:
                generalReasonInfo = new GeneralReasonInfo(R.string.report_behaviour_title, R.drawable.ic_report_behaviour, R.string.report_behaviour_msg, ColorListHelper.listOf(new ReportReason[]{ReportReason.BEHAVIOUR_BAD_DATE, ReportReason.BEHAVIOUR_VIOLENCE, ReportReason.BEHAVIOUR_CRIME, ReportReason.BEHAVIOUR_OTHER}));
                return generalReasonInfo;
            case UNDERAGE:
                // UNDERAGE and NOT_INTERESTING pass null as the message and a one-item reason
                // list, so any reader of the message has to handle null here.
                generalReasonInfo = new GeneralReasonInfo(R.string.report_underage_title, R.drawable.ic_report_underage, null, ColorListHelper.listOfSingle(ReportReason.UNDERAGE));
                return generalReasonInfo;
            case NOT_INTERESTING:
                generalReasonInfo = new GeneralReasonInfo(R.string.report_notInteresting_title, R.drawable.ic_report_not_interesting, null, ColorListHelper.listOfSingle(ReportReason.NOT_INTERESTING));
                return generalReasonInfo;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
