/*
 * Holds one immutable nanosecond reading taken from a time source.
 */
package timing;

/**
 * A reading of a TimeSource: nanoseconds elapsed from the source's zero point.
 */
public final class TimeMark {
    public final long reading;

    public TimeMark(long reading) {
        this.reading = reading;
    }

}
