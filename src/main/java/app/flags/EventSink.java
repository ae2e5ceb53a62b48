/*
 * Declares one logging callback taking a Bundle, two strings and a long.
 */
package app.flags;

import android.os.Bundle;

public interface EventSink {
    void logEvent(Bundle param1, String param2, String param3, long param4);
}
