package timing;

/**
 * Marks of the monotonic source.
 */
public abstract class TimeValues {

    /**
     * A reading of MonotonicTimeSource kept as a mark.
     */
    public static final class TimeValue implements TimeMark {
        private final long reading;

        private TimeValue(long reading) {
            this.reading = reading;
        }

        public static TimeMark wrap(long reading) {
            return new TimeValue(reading);
        }

        /**
         * A reading is already in nanoseconds, so it is kept as it is.
         */
        public static long normalize(long reading) {
            return reading;
        }

        @Override
        public long elapsedNow() {
            return MonotonicTimeSource.INSTANCE.elapsedSince(reading);
        }
    }
}
