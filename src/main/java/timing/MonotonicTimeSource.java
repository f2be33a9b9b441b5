/*
 * Measures time from a start point taken when the class loads, using System.nanoTime. It turns
 * readings through TimeValues and their differences through TimeMathKt.
 */
package timing;

public final class MonotonicTimeSource implements TimeSource {
    public static final MonotonicTimeSource INSTANCE = new MonotonicTimeSource();
    /**
     * Captured once at class load, so every reading counts nanoseconds from that moment.
     */
    private static final long startNanos = System.nanoTime();

    private MonotonicTimeSource() {
    }

    private final long elapsedNanos() {
        return System.nanoTime() - startNanos;
    }

    @Override // timing.TimeSource
    public TimeMark markNow() {
        return TimeValues.TimeValue.wrap(read());
    }

    public final long differenceFrom(long thisNs, long otherNs) {
        return TimeMathKt.differenceSaturated(thisNs, otherNs);
    }

    /**
     * Subtracts the mark from the current elapsed reading, with the extreme-value handling of
     * minusSaturated.
     */
    public final long elapsedSince(long markNs) {
        return TimeMathKt.minusSaturated(elapsedNanos(), markNs);
    }

    public long read() {
        return TimeValues.TimeValue.normalize(elapsedNanos());
    }

    public String toString() {
        return "TimeSource(System.nanoTime())";
    }
}
