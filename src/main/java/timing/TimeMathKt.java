package timing;

import java.util.concurrent.TimeUnit;

/**
 * Saturating arithmetic on nanosecond readings. Long.MAX_VALUE and Long.MIN_VALUE are treated as
 * infinite.
 */
public abstract class TimeMathKt {
    private static final long minusUnchecked(long j, long j2) {
        // the plain difference overflows: subtract milliseconds and the nanosecond remainders separately
        if (((j - j2) ^ j) < 0 && ((j - j2) ^ (j2 ^ (-1))) < 0) {
            Duration.DurationCompanion durationCompanion = Duration.companion;
            long j3 = 1000000;
            return Duration.plus(DurationFactory.toDuration(j / j3 - j2 / j3, TimeUnit.MILLISECONDS), DurationFactory.toDuration(j % j3 - j2 % j3, TimeUnit.NANOSECONDS));
        }
        Duration.DurationCompanion durationCompanion2 = Duration.companion;
        return DurationFactory.toDuration(j - j2, TimeUnit.NANOSECONDS);
    }

    public static final long minusSaturated(long j, long j2) {
        // j2 is Long.MAX_VALUE or Long.MIN_VALUE
        if (((j2 - 1) | 1) == Long.MAX_VALUE) {
            return Duration.unaryMinus(DurationFactory.toDuration(j2, TimeUnit.DAYS));
        }
        return minusUnchecked(j, j2);
    }

    public static final long differenceSaturated(long j, long j2) {
        // If both operands are the same infinite value the result is zero. Otherwise an infinite
        // operand decides the sign.
        if (((j2 - 1) | 1) == Long.MAX_VALUE) {
            if (j == j2) {
                return Duration.companion.getZero();
            }
            return Duration.unaryMinus(DurationFactory.toDuration(j2, TimeUnit.DAYS));
        } else if (((j - 1) | 1) == Long.MAX_VALUE) {
            return DurationFactory.toDuration(j, TimeUnit.DAYS);
        } else {
            return minusUnchecked(j, j2);
        }
    }
}
