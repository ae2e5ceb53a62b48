package app.feedback;

import app.dynamite.ColorListHelper;

import kotlin.NoWhenBranchMatchedException;

/**
 * Top-level report categories, each carrying the reasons shown under it.
 */
public enum ReportCategory {
    FAKE,
    CONTENT,
    FRAUD,
    ENMITY,
    BEHAVIOUR,
    UNDERAGE,
    NOT_INTERESTING;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    /**
     * Returns title, icon, subtitle and reason list for the category; a new instance is built on
     * each call.
     */
    public final GeneralReasonInfo getDetails() {
        GeneralReasonInfo generalReasonInfo;
        switch (this) {
            case FAKE:
                // The list order is the order of reasons under this category, and it matches the
                // ones digit of the backend ids.
                generalReasonInfo = new GeneralReasonInfo(2132018053, 2131231458, 2132018052, ColorListHelper.listOf(new ReportReason[]{ReportReason.FAKE_USE_MY_PHOTO, ReportReason.FAKE_USE_FRIEND_PHOTO, ReportReason.FAKE_USE_STAR_PHOTO, ReportReason.FAKE_TALK_AS_ROBOT, ReportReason.FAKE_WRONG_GEO, ReportReason.FAKE_OTHER}));
                return generalReasonInfo;
            case CONTENT:
                generalReasonInfo = new GeneralReasonInfo(2132018039, 2131231456, 2132018038, ColorListHelper.listOf(new ReportReason[]{ReportReason.CONTENT_BAD_PHOTO, ReportReason.CONTENT_BAD_TEXT, ReportReason.CONTENT_OTHER}));
                return generalReasonInfo;
            case FRAUD:
                generalReasonInfo = new GeneralReasonInfo(2132018059, 2131231459, 2132018058, ColorListHelper.listOf(new ReportReason[]{ReportReason.FRAUD_ADS, ReportReason.FRAUD_SPAM, ReportReason.FRAUD_CONTACTS, ReportReason.FRAUD_SALE, ReportReason.FRAUD_OTHER}));
                return generalReasonInfo;
            case ENMITY:
                generalReasonInfo = new GeneralReasonInfo(2132018046, 2131231457, 2132018045, ColorListHelper.listOf(new ReportReason[]{ReportReason.ENMITY_RACISM, ReportReason.ENMITY_SEXISM, ReportReason.ENMITY_BODYSHAMING, ReportReason.ENMITY_HOMOPHOBIA, ReportReason.ENMITY_TRANSFOBIA, ReportReason.ENMITY_OTHER}));
                return generalReasonInfo;
            case BEHAVIOUR:
                generalReasonInfo = new GeneralReasonInfo(2132018035, 2131231455, 2132018034, ColorListHelper.listOf(new ReportReason[]{ReportReason.BEHAVIOUR_BAD_DATE, ReportReason.BEHAVIOUR_VIOLENCE, ReportReason.BEHAVIOUR_CRIME, ReportReason.BEHAVIOUR_OTHER}));
                return generalReasonInfo;
            case UNDERAGE:
                // Single-reason categories have a null subtitle, so callers must handle null in
                // that position.
                generalReasonInfo = new GeneralReasonInfo(2132018067, 2131231461, null, ColorListHelper.listOfSingle(ReportReason.UNDERAGE));
                return generalReasonInfo;
            case NOT_INTERESTING:
                generalReasonInfo = new GeneralReasonInfo(2132018062, 2131231460, null, ColorListHelper.listOfSingle(ReportReason.NOT_INTERESTING));
                return generalReasonInfo;
            // Only reached if a constant is added without a case.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
