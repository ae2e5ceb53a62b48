/*
 * Logs each message to logcat and also appends a line such as "14:03:07 I/Tag: text" to the shared
 * list. The three level methods differ only in the level letter and the logcat call.
 */
package com.pelretec.apdmetrica.lib;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** ApdMetrica's log: logcat plus the lines the log screen lists. */
public final class MyLog {
    /**
     * Synchronized so several threads can append at once; iterating the list still needs a lock on
     * the list itself.
     */
    public static final List<String> sLogItems = Collections.synchronizedList(new ArrayList<>());

    private MyLog() {}

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        add("I", tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        add("D", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        add("E", tag, msg);
    }

    private static void add(String level, String tag, String msg) {
        sLogItems.add(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()) + " " + level + "/" + tag + ": " + msg);
    }
}
