package timing;

/**
 * A moment read from a TimeSource.
 */
public interface TimeMark {
    /**
     * Nanoseconds since the mark was taken, as a Duration value.
     */
    long elapsedNow();
}
