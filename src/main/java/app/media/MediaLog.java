/*
 * Only static members are usable, because the private constructor prevents instances. warn passes
 * tag and message unchanged to Log.w.
 */
package app.media;

import android.util.Log;

/** Warnings of the media code, written to the Android log. */
public final class MediaLog {
    private MediaLog() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
