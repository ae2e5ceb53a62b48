/*
 * Builds a static table from each ReportReason ordinal to a number from 1 to 26, following the
 * order in which the constants are declared.
 */
package app.feedback;

public abstract class ReasonEnumMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // One slot per constant, and a slot that is never assigned reads 0.
        int[] iArr = new int[ReportReason.values().length];
        // Each store is guarded: a constant absent at run time raises NoSuchFieldError, which is
        // caught, so that slot stays 0 and the rest of the table is still filled.
        try {
            // FAKE_USE_MY_PHOTO is ordinal 0, so slot 0 holds 1. Each later constant gets one
            // more, ending with NOT_INTERESTING at ordinal 25 holding 26.
            iArr[ReportReason.FAKE_USE_MY_PHOTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.FAKE_USE_FRIEND_PHOTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.FAKE_USE_STAR_PHOTO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.FAKE_TALK_AS_ROBOT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.FAKE_WRONG_GEO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.FAKE_OTHER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            // These numbers are separate from the ids in ReportReason.getDetailedInfo:
            // CONTENT_BAD_PHOTO is 7 here but carries id 20 there.
            iArr[ReportReason.CONTENT_BAD_PHOTO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.CONTENT_BAD_TEXT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.CONTENT_OTHER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.FRAUD_ADS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.FRAUD_SPAM.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.FRAUD_CONTACTS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.FRAUD_SALE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.FRAUD_OTHER.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.ENMITY_RACISM.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.ENMITY_SEXISM.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.ENMITY_BODYSHAMING.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.ENMITY_HOMOPHOBIA.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.ENMITY_TRANSFOBIA.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.ENMITY_OTHER.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.BEHAVIOUR_BAD_DATE.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.BEHAVIOUR_VIOLENCE.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.BEHAVIOUR_CRIME.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.BEHAVIOUR_OTHER.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.UNDERAGE.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportReason.NOT_INTERESTING.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        // The array is assigned only after every slot is set, and class initialization makes the
        // finished array visible to all threads.
        $EnumSwitchMapping$0 = iArr;
    }
}
