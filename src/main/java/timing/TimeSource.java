package timing;

/**
 * A source of time marks.
 */
public interface TimeSource {
    TimeMark markNow();
}
