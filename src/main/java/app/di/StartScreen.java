package app.di;

/**
 * First screen to open at start.
 */
public enum StartScreen {
    REGISTER,
    MAIN;

    private static final pb.a_2 $ENTRIES = com.google.firebase.crashlytics.internal.model.v0.m(values());

    StartScreen() {}
}
