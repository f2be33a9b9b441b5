/*
 * Subtracts nanosecond readings into durations without wrapping on long overflow. Readings equal
 * to Long.MAX_VALUE or Long.MIN_VALUE are taken as day counts instead.
 */
package timing;

import java.util.concurrent.TimeUnit;

public abstract class TimeMathKt {
    private static final long minusUnchecked(long value, long other) {
        // the plain difference overflows: subtract milliseconds and the nanosecond remainders separately
        if (((value - other) ^ value) < 0 && ((value - other) ^ (other ^ (-1))) < 0) {
            long nanosPerMilli = 1000000;
            // For example, value 9e18 and other -1e18 overflow directly. The split gives 9e12 -
            // (-1e12) = 1e13 ms and remainders 0 - 0 = 0 ns, and the two parts are added.
            return Duration.plus(DurationFactory.toDuration(value / nanosPerMilli - other / nanosPerMilli, TimeUnit.MILLISECONDS), DurationFactory.toDuration(value % nanosPerMilli - other % nanosPerMilli, TimeUnit.NANOSECONDS));
        }
        return DurationFactory.toDuration(value - other, TimeUnit.NANOSECONDS);
    }

    public static final long minusSaturated(long value, long other) {
        // other is Long.MAX_VALUE or Long.MIN_VALUE
        if (((other - 1) | 1) == Long.MAX_VALUE) {
            // An extreme other gives the negation of other taken as days, whatever value is.
            return Duration.unaryMinus(DurationFactory.toDuration(other, TimeUnit.DAYS));
        }
        return minusUnchecked(value, other);
    }

    public static final long differenceSaturated(long value, long other) {
        if (((other - 1) | 1) == Long.MAX_VALUE) {
            // Two readings at the same extreme give zero instead of being subtracted.
            if (value == other) {
                return Duration.companion.getZero();
            }
            return Duration.unaryMinus(DurationFactory.toDuration(other, TimeUnit.DAYS));
        } else if (((value - 1) | 1) == Long.MAX_VALUE) {
            // An extreme value with an ordinary other gives value itself taken as days.
            return DurationFactory.toDuration(value, TimeUnit.DAYS);
        } else {
            return minusUnchecked(value, other);
        }
    }
}
