/*
 * The specific reasons a report can carry. getDetailedInfo maps each reason to a
 * DetailedReasonInfo that pairs a label string resource with a numeric reason id. Ids are grouped
 * by category in tens: fake 10–14 and 19, content 20–21 and 29, fraud 30–33 and 39, enmity 40–44
 * and 49, behaviour 50–52 and 59, underage 60, not interesting 70. Every reason ending in _OTHER
 * uses the shared msg_other label and takes the id ending in 9 within its ten.
 */
package app.feedback;

import kotlin.NoWhenBranchMatchedException;
import com.dalralin.android.R;

public enum ReportReason {
    /**
     * ReasonEnumMapping numbers these constants 1 to 26 in this same order, and
     * ReportCategory.getDetails groups them by their prefix.
     */
    FAKE_USE_MY_PHOTO,
    FAKE_USE_FRIEND_PHOTO,
    FAKE_USE_STAR_PHOTO,
    FAKE_TALK_AS_ROBOT,
    FAKE_WRONG_GEO,
    FAKE_OTHER,
    CONTENT_BAD_PHOTO,
    CONTENT_BAD_TEXT,
    CONTENT_OTHER,
    FRAUD_ADS,
    FRAUD_SPAM,
    FRAUD_CONTACTS,
    FRAUD_SALE,
    FRAUD_OTHER,
    ENMITY_RACISM,
    ENMITY_SEXISM,
    ENMITY_BODYSHAMING,
    ENMITY_HOMOPHOBIA,
    ENMITY_TRANSFOBIA,
    ENMITY_OTHER,
    BEHAVIOUR_BAD_DATE,
    BEHAVIOUR_VIOLENCE,
    BEHAVIOUR_CRIME,
    BEHAVIOUR_OTHER,
    UNDERAGE,
    NOT_INTERESTING;

    /**
     * Kotlin's EnumEntries view over values(), in declaration order.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    /**
     * Allocates a new DetailedReasonInfo on every call, so compare results with equals rather than
     * ==.
     */
    public final DetailedReasonInfo getDetailedInfo() {
        DetailedReasonInfo detailedReasonInfo;
        // Each case returns its result directly. The default branch throws
        // NoWhenBranchMatchedException for a constant that has no case.
        switch (this) {
            case FAKE_USE_MY_PHOTO:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_fakeUseMyPhoto_msg, 10);
                return detailedReasonInfo;
            case FAKE_USE_FRIEND_PHOTO:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_fakeUseFriendPhoto_msg, 11);
                return detailedReasonInfo;
            case FAKE_USE_STAR_PHOTO:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_fakeUseStarPhoto_msg, 12);
                return detailedReasonInfo;
            case FAKE_TALK_AS_ROBOT:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_fakeTalkAsRobot_msg, 13);
                return detailedReasonInfo;
            case FAKE_WRONG_GEO:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_fakeWrangGeo_msg, 14);
                return detailedReasonInfo;
            case FAKE_OTHER:
                // FAKE_OTHER takes 19, not 15, so ids 15 to 18 stay unassigned in the fake range.
                detailedReasonInfo = new DetailedReasonInfo(R.string.msg_other, 19);
                return detailedReasonInfo;
            case CONTENT_BAD_PHOTO:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_contentBadPhoto_msg, 20);
                return detailedReasonInfo;
            case CONTENT_BAD_TEXT:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_contentBadText_msg, 21);
                return detailedReasonInfo;
            case CONTENT_OTHER:
                // CONTENT_OTHER takes 29 after the two numbered content reasons at 20 and 21.
                detailedReasonInfo = new DetailedReasonInfo(R.string.msg_other, 29);
                return detailedReasonInfo;
            case FRAUD_ADS:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_fraudAds_msg, 30);
                return detailedReasonInfo;
            case FRAUD_SPAM:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_fraudSpam_msg, 31);
                return detailedReasonInfo;
            case FRAUD_CONTACTS:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_fraudContacts_msg, 32);
                return detailedReasonInfo;
            case FRAUD_SALE:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_fraudSale_msg, 33);
                return detailedReasonInfo;
            case FRAUD_OTHER:
                // FRAUD_OTHER takes 39 after the fraud reasons at 30 to 33.
                detailedReasonInfo = new DetailedReasonInfo(R.string.msg_other, 39);
                return detailedReasonInfo;
            case ENMITY_RACISM:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_enmityRacism_msg, 40);
                return detailedReasonInfo;
            case ENMITY_SEXISM:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_enmitySexism_msg, 41);
                return detailedReasonInfo;
            case ENMITY_BODYSHAMING:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_enmityBodyshaming_msg, 42);
                return detailedReasonInfo;
            case ENMITY_HOMOPHOBIA:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_enmityHomophobia_msg, 43);
                return detailedReasonInfo;
            case ENMITY_TRANSFOBIA:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_enmityTransfobia_msg, 44);
                return detailedReasonInfo;
            case ENMITY_OTHER:
                // ENMITY_OTHER takes 49 after the enmity reasons at 40 to 44.
                detailedReasonInfo = new DetailedReasonInfo(R.string.msg_other, 49);
                return detailedReasonInfo;
            case BEHAVIOUR_BAD_DATE:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_behaviourBadDate_msg, 50);
                return detailedReasonInfo;
            case BEHAVIOUR_VIOLENCE:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_behaviourViolence_msg, 51);
                return detailedReasonInfo;
            case BEHAVIOUR_CRIME:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_behaviourCrime_msg, 52);
                return detailedReasonInfo;
            case BEHAVIOUR_OTHER:
                // BEHAVIOUR_OTHER takes 59 after the behaviour reasons at 50 to 52.
                detailedReasonInfo = new DetailedReasonInfo(R.string.msg_other, 59);
                return detailedReasonInfo;
            case UNDERAGE:
                // UNDERAGE and NOT_INTERESTING use their category title strings from
                // ReportCategory as their label.
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_underage_title, 60);
                return detailedReasonInfo;
            case NOT_INTERESTING:
                detailedReasonInfo = new DetailedReasonInfo(R.string.report_notInteresting_title, 70);
                return detailedReasonInfo;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
