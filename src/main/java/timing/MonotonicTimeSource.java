package timing;

/**
 * Time source backed by System.nanoTime(), counting from the moment this class was initialised.
 */
public final class MonotonicTimeSource implements TimeSource {
    /** Returns a [TimeMark] for this time source. */
    @Override
    public final TimeMark mark() {
        // Marks are measured from class initialisation, not from an absolute clock.
        long elapsed = elapsedNanos();
        return new TimeMark(elapsed);
    }

    public static final MonotonicTimeSource INSTANCE = new MonotonicTimeSource();

    /**
     * This is the zero point for every mark taken from this source.
     */
    public static final long startNanos = System.nanoTime();

    /**
     * Subtracting two nanoTime readings stays correct even if the raw counter wraps. For example,
     * start 100 and now 350 give 250.
     */
    public static long elapsedNanos() {
        return System.nanoTime() - startNanos;
    }

    @Override
    public final String toString() {
        return "TimeSource(System.nanoTime())";
    }
}
