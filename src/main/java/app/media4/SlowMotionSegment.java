/*
 * An immutable slow-motion segment with a start time, an end time and a speed divisor, compared
 * and hashed on all three values.
 */
package app.media4;

import media.MediaUtil;

import io.bidmachine.u0_2;

import java.util.Locale;
import java.util.Objects;

public final class SlowMotionSegment {

    public final long startTimeMs;
    public final long endTimeMs;
    public final int speedDivisor;

    public SlowMotionSegment(long startTimeMs, long endTimeMs, int speedDivisor) {
        // The start must be strictly before the end: 0 and 100 pass true to u0_2.f, while 100 and
        // 100 pass false. The speed divisor has no check.
        u0_2.f(startTimeMs < endTimeMs);
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.speedDivisor = speedDivisor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SlowMotionSegment other = (SlowMotionSegment) obj;
        return startTimeMs == other.startTimeMs
                && endTimeMs == other.endTimeMs
                && speedDivisor == other.speedDivisor;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the three values and combines them in order, so swapping start and
        // end would give a different hash.
        return Objects.hash(startTimeMs, endTimeMs, speedDivisor);
    }

    @Override
    public String toString() {
        int sdkInt = MediaUtil.SDK_INT;
        Locale locale = Locale.US;
        // For example, 0, 500 and 4 print as "Segment: startTimeMs=0, endTimeMs=500,
        // speedDivisor=4".
        return "Segment: startTimeMs=" + startTimeMs + ", endTimeMs=" + endTimeMs + ", speedDivisor=" + speedDivisor;
    }
}
