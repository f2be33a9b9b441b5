package timing;

import java.util.concurrent.TimeUnit;

public abstract class DurationFactory {
    /**
     * An amount out of the nanosecond range saturates to Long.MAX_VALUE or Long.MIN_VALUE, the
     * infinite durations.
     */
    public static long toDuration(long value, TimeUnit unit) {
        return unit.toNanos(value);
    }
}
