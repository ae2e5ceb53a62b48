/*
 * Lists every detailed report reason and maps each one to the string shown in its row and a
 * numeric id stored as backendReasonId. Each GeneralReason names a subset of these values as its
 * detailed list. ChooseDetailedReasonFragment shows the strings from info, and isOtherReason picks
 * out the catch-all choice of each group.
 */
package com.dalralin.android.profile.report

import com.dalralin.android.R

enum class DetailedReason {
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
     * Builds a new DetailedReasonInfo on each access. Ids go up in blocks of ten per group, in the
     * same order as GeneralReason: FAKE uses 10 to 14 and CONTENT 20 to 21. Each group's *_OTHER
     * ends in 9, so FRAUD_OTHER is 39, and the two single-item reasons take 60 and 70. Because the
     * when has no else branch, a new value needs its own case here or the code will not compile.
     */
    val info get() = when (this) {
        FAKE_USE_MY_PHOTO -> DetailedReasonInfo(R.string.report_fakeUseMyPhoto_msg, 10)
        FAKE_USE_FRIEND_PHOTO -> DetailedReasonInfo(R.string.report_fakeUseFriendPhoto_msg, 11)
        FAKE_USE_STAR_PHOTO -> DetailedReasonInfo(R.string.report_fakeUseStarPhoto_msg, 12)
        FAKE_TALK_AS_ROBOT -> DetailedReasonInfo(R.string.report_fakeTalkAsRobot_msg, 13)
        FAKE_WRONG_GEO -> DetailedReasonInfo(R.string.report_fakeWrangGeo_msg, 14)
        // All five *_OTHER values share one generic label; only their ids tell them apart.
        FAKE_OTHER -> DetailedReasonInfo(R.string.msg_other, 19)
        CONTENT_BAD_PHOTO -> DetailedReasonInfo(R.string.report_contentBadPhoto_msg, 20)
        CONTENT_BAD_TEXT -> DetailedReasonInfo(R.string.report_contentBadText_msg, 21)
        CONTENT_OTHER -> DetailedReasonInfo(R.string.msg_other, 29)
        FRAUD_ADS -> DetailedReasonInfo(R.string.report_fraudAds_msg, 30)
        FRAUD_SPAM -> DetailedReasonInfo(R.string.report_fraudSpam_msg, 31)
        FRAUD_CONTACTS -> DetailedReasonInfo(R.string.report_fraudContacts_msg, 32)
        FRAUD_SALE -> DetailedReasonInfo(R.string.report_fraudSale_msg, 33)
        FRAUD_OTHER -> DetailedReasonInfo(R.string.msg_other, 39)
        ENMITY_RACISM -> DetailedReasonInfo(R.string.report_enmityRacism_msg, 40)
        ENMITY_SEXISM -> DetailedReasonInfo(R.string.report_enmitySexism_msg, 41)
        ENMITY_BODYSHAMING -> DetailedReasonInfo(R.string.report_enmityBodyshaming_msg, 42)
        ENMITY_HOMOPHOBIA -> DetailedReasonInfo(R.string.report_enmityHomophobia_msg, 43)
        ENMITY_TRANSFOBIA -> DetailedReasonInfo(R.string.report_enmityTransfobia_msg, 44)
        ENMITY_OTHER -> DetailedReasonInfo(R.string.msg_other, 49)
        BEHAVIOUR_BAD_DATE -> DetailedReasonInfo(R.string.report_behaviourBadDate_msg, 50)
        BEHAVIOUR_VIOLENCE -> DetailedReasonInfo(R.string.report_behaviourViolence_msg, 51)
        BEHAVIOUR_CRIME -> DetailedReasonInfo(R.string.report_behaviourCrime_msg, 52)
        BEHAVIOUR_OTHER -> DetailedReasonInfo(R.string.msg_other, 59)
        // These two reuse the title strings of the matching GeneralReason entries.
        UNDERAGE -> DetailedReasonInfo(R.string.report_underage_title, 60)
        NOT_INTERESTING -> DetailedReasonInfo(R.string.report_notInteresting_title, 70)
    }

    /**
     * True only for the five group catch-alls; UNDERAGE and NOT_INTERESTING return false even
     * though each is the only choice in its group.
     */
    fun isOtherReason() =
        this == FAKE_OTHER || this == CONTENT_OTHER || this == FRAUD_OTHER || this == ENMITY_OTHER || this == BEHAVIOUR_OTHER
}
