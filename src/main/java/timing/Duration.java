package timing;

/**
 * A duration is a long of nanoseconds; Long.MAX_VALUE and Long.MIN_VALUE are the positive and
 * negative infinite durations.
 */
public final class Duration {
    public static final DurationCompanion companion = new DurationCompanion();

    private Duration() {
    }

    private static boolean isInfinite(long duration) {
        return duration == Long.MAX_VALUE || duration == Long.MIN_VALUE;
    }

    /**
     * An infinite operand gives that infinity; a finite sum out of range becomes the infinity of
     * its sign.
     */
    public static long plus(long duration, long other) {
        if (isInfinite(duration)) {
            return duration;
        }
        if (isInfinite(other)) {
            return other;
        }
        long sum = duration + other;
        if (((duration ^ sum) & (other ^ sum)) < 0) {
            return duration < 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
        return sum;
    }

    public static long unaryMinus(long duration) {
        if (duration == Long.MAX_VALUE) return Long.MIN_VALUE;
        if (duration == Long.MIN_VALUE) return Long.MAX_VALUE;
        return -duration;
    }

    public static final class DurationCompanion {
        private DurationCompanion() {
        }

        public long getZero() {
            return 0L;
        }
    }
}
