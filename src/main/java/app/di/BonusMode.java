package app.di;

/**
 * How bonuses are counted.
 */
public enum BonusMode {
    OLD_COMBINED,
    BY_BONUSES_ONLY;

    private static final pb.a_2 $ENTRIES = com.google.firebase.crashlytics.internal.model.v0.m(values());

    BonusMode() {}
}
