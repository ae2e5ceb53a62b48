/*
 * Holds process-wide logging state, and log forwards an exception to the shared LogSink.
 */
package app.log;

import java.util.ArrayList;

public abstract class Logger2 {
    public static final LogSink logger = new LogSink();
    public static final ArrayList listeners = new ArrayList<>();
    /**
     * Marked volatile so that threads reading it see the most recently assigned array.
     */
    public static volatile DeeplinkHandler[] handlers = new DeeplinkHandler[0];

    public static void log(Exception e) {
        logger.log(e);
    }
}
