/*
 * A TimeSource whose marks hold MonotonicTimeSource's elapsed nanoseconds, so its marks share that
 * class's start point; the singleton INSTANCE reports the same description.
 */
package timing;

public final class DelegatingTimeSource implements TimeSource {
    @Override
    public final TimeMark mark() {
        MonotonicTimeSource.INSTANCE.getClass();
        long elapsed = MonotonicTimeSource.elapsedNanos();
        return new TimeMark(elapsed);
    }

    public static final DelegatingTimeSource INSTANCE = new DelegatingTimeSource();

    @Override
    public final String toString() {
        MonotonicTimeSource.INSTANCE.getClass();
        return "TimeSource(System.nanoTime())";
    }
}
