/*
 * Computes a countdown from the device's clock and default time zone.
 */
package com.dalralin.android.bonus;

import java.util.Calendar;

/** Time spans the bonus countdowns wait for. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** Milliseconds from now to the coming local midnight. */
    public static long millisUntilNextDay() {
        Calendar midnight = Calendar.getInstance();
        // Adding a day rolls over month and year ends; at 23:30:00.000 the result is 1,800,000 ms.
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis() - System.currentTimeMillis();
    }
}
