/*
 * Static helpers: a JSON POST through NetHelper that yields a body only on code 200, and a
 * millisecond timestamp formatter.
 */
package com.pelretec.apdmetrica.lib;

import com.fenlavik.tracker.lib.NetHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MyLib {
    private MyLib() {}

    /** POSTs the JSON data; the answer's body, or null when the code is not 200. */
    public static String doHttpUrlConnectionAction(String address, String data) throws IOException {
        NetHelper.NetResponse response = NetHelper.getNetResponse(address, data, "application/json");
        // Any other status, including other 2xx codes such as 201, gives null rather than the
        // body.
        return response.code == 200 ? response.output : null;
    }

    /** A time in milliseconds as a date, or "-" when it is unset (negative). */
    public static String getDate(long millis) {
        // A new SimpleDateFormat per call, since the class is not thread-safe; zero is not
        // negative, so it formats as the epoch in the device's time zone.
        return millis < 0 ? "-" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
