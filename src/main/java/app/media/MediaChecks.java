/*
 * Only static members are usable, because the private constructor prevents instances. check
 * accepts zero and every positive value, and throws an IllegalArgumentException without a message
 * for anything below zero.
 */
package app.media;

/** Argument checks of the media code. */
public final class MediaChecks {
    private MediaChecks() {
    }

    /** A negative value is refused. */
    public static void check(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }
}
