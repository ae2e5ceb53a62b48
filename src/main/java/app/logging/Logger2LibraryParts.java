/*
 * Every logging entry point fixes an Android priority and passes some of a tag object, plain text,
 * a lazy supplier and a throwable to printLog. printLog has formatMessage assemble them into one
 * string, then writes it under the "BidMachineLog" tag and cuts long text into pieces. getValue is
 * unrelated to logging: it returns one measurement flag value chosen by variant. variant is final
 * and nothing else is stored, so instances share no mutable state and need no call order.
 */
package app.logging;

import android.util.Log;

import callbacks.LazyMessage;
import callbacks.ProcessorCallback;

import com.google.android.gms.internal.measurement.zzov;
import com.google.android.gms.internal.measurement.zzpb;
import com.google.android.gms.internal.measurement.zzpn;
import com.google.android.gms.internal.measurement.zzpz;
import com.google.android.gms.internal.measurement.zzqr;
import com.google.android.gms.internal.measurement.zzqu;
import com.google.android.gms.internal.measurement.zzrd;
import com.google.android.gms.internal.measurement.zzrj;
import com.google.android.gms.internal.measurement.zzrm;
import com.google.android.gms.internal.measurement.zzrp;

import app.flags.FlagDefaults;
import app.flags.ValueProvider;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import jobs.CancellableJob;
import jobs.JobScope;

import log.ChipDimens;
import log.LogSink;
import log.NoOpHandler;

import messages.MessageSupplier;

/**
 * The members of Logger2 that belong to library code which the shrinker merged into the same
 * class: BidMachine's log sink (tag "BidMachineLog", log.LogSink), a measurement processor
 * callback, and the Firebase measurement flag values picked by variant (app.flags.ValueProvider
 * over com.google.android.gms.internal.measurement's package-private zz* classes). Their types
 * exist in no jar and no file of this tree, and no app code calls them.
 */
public class Logger2LibraryParts implements LogSink, ProcessorCallback, ValueProvider {
    /**
     * Chosen once per instance and read only by getValue. Any value without its own case,
     * including the 1 set by the job constructor, reaches the default branch.
     */
    public final int variant;

    /**
     * There is no range check: any int is kept, and numbers outside 4..28 simply reach getValue's
     * default.
     */
    public Logger2LibraryParts(int variant) {
        this.variant = variant;
    }

    /**
     * This constructor always sets variant to 1, so getValue falls through to its default branch.
     */
    public Logger2LibraryParts(CancellableJob cancellableJob, JobScope jobScope) {
        this.variant = 1;
        ChipDimens chipDimens = NoOpHandler.DEFAULT;
    }

    /**
     * Writes only the stack trace of warnError at warn level. When obj is non-null, "[obj] " and a
     * newline come first.
     */
    @Override
    public void warnTagged(Object obj, Throwable warnError) {
        // Priorities 3, 5 and 6 match Log.DEBUG, Log.WARN and Log.ERROR.
        printLog(5, obj, null, null, warnError);
    }

    /**
     * Error level. message is null here, so formatMessage always calls errorLazy when it is
     * non-null.
     */
    @Override
    public void errorTagged(Object obj, MessageSupplier errorLazy) {
        printLog(6, obj, null, errorLazy, null);
    }

    /**
     * No tag object or text is given, so the entry starts directly with the stack trace and has no
     * leading newline.
     */
    @Override
    public void error(Throwable errorText) {
        printLog(6, null, null, null, errorText);
    }

    /**
     * Warn level, with text from warnLazy and an optional "[obj] " prefix.
     */
    @Override
    public void warn(Object obj, MessageSupplier warnLazy) {
        printLog(5, obj, null, warnLazy, null);
    }

    @Override
    public void debug(Object obj, MessageSupplier debugLazy) {
        printLog(3, obj, null, debugLazy, null);
    }

    /**
     * Debug level with plain text. Since no supplier is passed, str alone forms the text after the
     * prefix.
     */
    @Override
    public void debugTagged(Object obj, String str) {
        printLog(3, obj, str, null, null);
    }

    @Override
    public void debugLazy(MessageSupplier lazyMessage) {
        printLog(3, null, null, lazyMessage, null);
    }

    /**
     * Builds the text "[obj] message" followed by a stack trace. An explicit message wins over the
     * supplier, and the supplier is only called when message is null.
     */
    public String formatMessage(Object obj, String message, MessageSupplier supplier, Throwable th) {
        // Example: obj "Ad", message "loaded" and no throwable give "[Ad] loaded". With all four
        // null the result is the empty string, which printLog still writes once.
        StringBuilder builder = new StringBuilder();
        if (obj != null) {
            builder.append("[");
            // append(Object) uses the object's toString for the prefix. A null obj is skipped
            // entirely rather than printed as "null".
            builder.append(obj);
            builder.append("] ");
        }
        if (message != null) {
            builder.append(message);
        } else if (supplier != null) {
            // Because of the cast, a supplier that returns a non-String value throws
            // ClassCastException, while a null result appends the text "null".
            builder.append((String) supplier.get());
        }
        if (th != null) {
            // The newline goes in only when something comes before the trace, so a log that holds
            // nothing but an exception does not start with an empty line.
            if (builder.length() != 0) {
                builder.append("\n");
            }
            // 256 is only the starting capacity; the writer grows for longer traces.
            StringWriter stringWriter = new StringWriter(256);
            PrintWriter printWriter = new PrintWriter(stringWriter, false);
            // printStackTrace writes the throwable's class and message, its frames and any causes
            // over several lines.
            th.printStackTrace(printWriter);
            printWriter.flush();
            builder.append(stringWriter.toString());
        }
        return builder.toString();
    }

    // Messages longer than 1000 characters are logged in chunks of at most 1000.
    public void printLog(int priority, Object obj, String message, MessageSupplier get, Throwable th) {
        // Formatting, including any supplier call, happens before the length check, so a lazy
        // message is always evaluated once a call reaches here.
        String strFormatMessage = formatMessage(obj, message, get, th);
        // A message of exactly 1000 characters still goes out in a single call.
        if (strFormatMessage.length() <= 1000) {
            Log.println(priority, "BidMachineLog", strFormatMessage);
            return;
        }
        // Ceiling division: 2500 characters give (2500 + 999) / 1000 = 3 chunks.
        int length = (strFormatMessage.length() + 999) / 1000;
        for (int i = 0; i < length; i++) {
            // Chunk i covers [i*1000, min(length, (i+1)*1000)), so 2500 characters become 0..999,
            // 1000..1999 and 2000..2499. The cuts fall at fixed offsets, even inside a word or a
            // stack frame line.
            Log.println(priority, "BidMachineLog", strFormatMessage.substring(i * 1000, Math.min(strFormatMessage.length(), (i + 1) * 1000)));
        }
    }

    /**
     * Writes "[SessionManager] Context not attached" at warn level.
     */
    @Override
    public void warnContextMissing() {
        printLog(5, "SessionManager", "Context not attached", null, null);
    }

    // Returns the flag value selected by variant.
    @Override
    public Object getValue() {
        // Each case returns a boxed value. The (int) casts make those branches produce an Integer
        // whatever numeric type the call yields.
        switch (variant) {
            case 4:
                {
                    // Reading this static field makes sure FlagDefaults is initialized before the
                    // value is fetched.
                    List flags = FlagDefaults.flags;
                    return (int) zzpb.zzab();
                }
            case 5:
                {
                    List flags = FlagDefaults.flags;
                    return zzrp.zzc();
                }
            case 6:
                {
                    List flags = FlagDefaults.flags;
                    return zzpn.zzc();
                }
            case 7:
                {
                    List flags = FlagDefaults.flags;
                    return zzrd.zzc();
                }
            case 8:
                {
                    List flags = FlagDefaults.flags;
                    return (int) zzpb.zzS();
                }
            case 9:
                {
                    List flags = FlagDefaults.flags;
                    return zzrj.zzg();
                }
            case 10:
                {
                    List flags = FlagDefaults.flags;
                    return zzrj.zzb();
                }
            case 11:
                {
                    List flags = FlagDefaults.flags;
                    return zzqr.zzh();
                }
            case 12:
                {
                    List flags = FlagDefaults.flags;
                    return (int) zzpb.zzW();
                }
            case 13:
                {
                    List flags = FlagDefaults.flags;
                    return zzqu.zzb();
                }
            case 14:
                {
                    List flags = FlagDefaults.flags;
                    return zzrm.zzb();
                }
            case 15:
                {
                    List flags = FlagDefaults.flags;
                    return zzpb.zza();
                }
            // Variants 16 and 17 return without touching FlagDefaults.
            case 16:
                return zzpz.zzb();
            case 17:
                return zzov.zzc();
            case 18:
                {
                    List flags = FlagDefaults.flags;
                    return (int) zzpb.zzY();
                }
            case 19:
                {
                    List flags = FlagDefaults.flags;
                    return (int) zzpb.zzaa();
                }
            case 20:
                {
                    List flags = FlagDefaults.flags;
                    return zzpb.zzaj();
                }
            case 21:
                {
                    List flags = FlagDefaults.flags;
                    return zzpb.zzb();
                }
            case 22:
                {
                    List flags = FlagDefaults.flags;
                    return zzpb.zzz();
                }
            case 23:
                {
                    List flags = FlagDefaults.flags;
                    return (int) zzpb.zzA();
                }
            case 24:
                {
                    List flags = FlagDefaults.flags;
                    return zzpb.zzG();
                }
            case 25:
                {
                    List flags = FlagDefaults.flags;
                    return zzpb.zzt();
                }
            case 26:
                {
                    List flags = FlagDefaults.flags;
                    return zzqr.zzg();
                }
            case 27:
                {
                    List flags = FlagDefaults.flags;
                    return zzpb.zze();
                }
            case 28:
                {
                    List flags = FlagDefaults.flags;
                    return zzpb.zzJ();
                }
            // Variant 1 and every number without its own case, such as 0, 2, 3 or anything above
            // 28, come here.
            default:
                {
                    List flags = FlagDefaults.flags;
                    return zzpb.zzd();
                }
        }
    }

    @Override
    public void warnText(String str) {
        // Warn level with plain text, no prefix and no trace.
        printLog(5, null, str, null, null);
    }

    @Override
    public void errorLazy(MessageSupplier lazyMessage) {
        // Error level. errorLazy is called while the message is formatted.
        printLog(6, null, null, lazyMessage, null);
    }

    @Override
    public void errorText(String str) {
        printLog(6, null, str, null, null);
    }

    @Override
    public void debugText(String str) {
        printLog(3, null, str, null, null);
    }

    @Override
    public void warnError(Throwable warnError) {
        printLog(5, null, null, null, warnError);
    }

    /**
     * LazyMessage is handed to the MessageSupplier parameter, so it is read through the same
     * supplier path as the other lazy variants.
     */
    @Override
    public void warnLazy(LazyMessage lazyMessage) {
        printLog(5, null, null, lazyMessage, null);
    }
}
