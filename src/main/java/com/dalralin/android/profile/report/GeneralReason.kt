/*
 * Lists the general report reasons and gives each one a title, an optional description, an icon
 * and an ordered list of detailed reasons. The enum order sets the row order of the general reason
 * screen. The order inside each listOf sets the row order of the detailed reason screen. The
 * chosen value is passed to the detail screen as a fragment argument, which works because Kotlin
 * enums are Serializable.
 */
package com.dalralin.android.profile.report

import com.dalralin.android.R

enum class GeneralReason {
    FAKE,
    CONTENT,
    FRAUD,
    ENMITY,
    BEHAVIOUR,
    UNDERAGE,
    NOT_INTERESTING;

    /**
     * Creates a new GeneralReasonInfo on each access; since the when has no else branch, adding an
     * enum value without a case here fails to compile.
     */
    val info get() = when (this) {
        // Each of the first five groups lists its *_OTHER choice last, so the catch-all is the
        // bottom row of the detail screen.
        FAKE -> GeneralReasonInfo(
            R.string.report_fake_title,
            R.string.report_fake_msg,
            R.drawable.ic_report_fake,
            listOf(
                DetailedReason.FAKE_USE_MY_PHOTO,
                DetailedReason.FAKE_USE_FRIEND_PHOTO,
                DetailedReason.FAKE_USE_STAR_PHOTO,
                DetailedReason.FAKE_TALK_AS_ROBOT,
                DetailedReason.FAKE_WRONG_GEO,
                DetailedReason.FAKE_OTHER
            )
        )
        CONTENT -> GeneralReasonInfo(
            R.string.report_content_title,
            R.string.report_content_msg,
            R.drawable.ic_report_content,
            listOf(
                DetailedReason.CONTENT_BAD_PHOTO,
                DetailedReason.CONTENT_BAD_TEXT,
                DetailedReason.CONTENT_OTHER
            )
        )
        FRAUD -> GeneralReasonInfo(
            R.string.report_fraud_title,
            R.string.report_fraud_msg,
            R.drawable.ic_report_fraud,
            listOf(
                DetailedReason.FRAUD_ADS,
                DetailedReason.FRAUD_SPAM,
                DetailedReason.FRAUD_CONTACTS,
                DetailedReason.FRAUD_SALE,
                DetailedReason.FRAUD_OTHER
            )
        )
        ENMITY -> GeneralReasonInfo(
            R.string.report_enmity_title,
            R.string.report_enmity_msg,
            R.drawable.ic_report_enmity,
            listOf(
                DetailedReason.ENMITY_RACISM,
                DetailedReason.ENMITY_SEXISM,
                DetailedReason.ENMITY_BODYSHAMING,
                DetailedReason.ENMITY_HOMOPHOBIA,
                DetailedReason.ENMITY_TRANSFOBIA,
                DetailedReason.ENMITY_OTHER
            )
        )
        BEHAVIOUR -> GeneralReasonInfo(
            R.string.report_behaviour_title,
            R.string.report_behaviour_msg,
            R.drawable.ic_report_behaviour,
            listOf(
                DetailedReason.BEHAVIOUR_BAD_DATE,
                DetailedReason.BEHAVIOUR_VIOLENCE,
                DetailedReason.BEHAVIOUR_CRIME,
                DetailedReason.BEHAVIOUR_OTHER
            )
        )
        // The description is null here and for NOT_INTERESTING, so the detail screen leaves its
        // text view unset. The single detailed reason gives that screen exactly one row.
        UNDERAGE -> GeneralReasonInfo(
            R.string.report_underage_title,
            null,
            R.drawable.ic_report_underage,
            listOf(DetailedReason.UNDERAGE)
        )
        NOT_INTERESTING -> GeneralReasonInfo(
            R.string.report_notInteresting_title,
            null,
            R.drawable.ic_report_not_interesting,
            listOf(DetailedReason.NOT_INTERESTING)
        )
    }
}
