/*
 * A tagged logger that builds a message once and sends it both to Android Log, when the static
 * globalLevel allows, and to each LogListener registered on this instance. globalLevel is shared
 * by all instances, while the listener list belongs to each logger. The list is a
 * CopyOnWriteArrayList, so each delivery loop works on a snapshot even if listeners change at the
 * same time.
 */
package app.sampling;

import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Logger2 {

    /**
     * A threshold shared by every Logger2; setting it to null turns off Android output, but
     * listeners still receive messages.
     */
    public static LogLevel globalLevel = LogLevel.error;

    public final String tag;
    public final CopyOnWriteArrayList listeners;

    public Logger2(String tag) {
        this.tag = tag;
        this.listeners = new CopyOnWriteArrayList();
    }

    public final void log(LogLevel level, String category, String message, Object... args) {
        // Null or empty messages are dropped before any level check or formatting.
        if (TextUtils.isEmpty(message)) return;

        LogLevel gl = globalLevel;
        // A message passes when the global level's priority is no higher than the message level's
        // priority.
        boolean globalEnabled = (gl != null) && (gl.priority() <= level.priority());

        CopyOnWriteArrayList list = this.listeners;
        boolean noListeners = list.isEmpty();

        // Returns early so no string is built when neither Android Log nor any listener would
        // receive it.
        if (!globalEnabled && noListeners) return;

        String finalMessage = androidx.datastore.preferences.protobuf.a_2.l("[", category, "] ", message);
        if (args.length != 0) {
            try {
                // If formatting throws, for example on a bad specifier or too few arguments, the
                // text is kept unformatted.
                finalMessage = String.format(finalMessage, args);
            } catch (Throwable _ignored) {
            }
        }

        if (globalEnabled) {
            // Only error, warning and debug print to Android Log; any other level that passes the
            // threshold prints nothing here but still goes to the listeners.
            switch (level) {
                case error:
                    Log.e(tag, finalMessage);
                    break;
                case warning:
                    Log.w(tag, finalMessage);
                    break;
                case debug:
                    Log.d(tag, finalMessage);
                    break;
            }
        }

        if (noListeners) return;
        // Listeners get the fully formatted text with the logger's tag, in the order they were
        // registered.
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ((LogListener) iterator.next()).onLog(level, tag, finalMessage);
        }
    }

    public final void logError(String category, Throwable e) {
        // Logs the throwable's toString at error level, with no stack trace; if that string is
        // empty the message is dropped.
        log(LogLevel.error, category, e.toString());
    }
}
