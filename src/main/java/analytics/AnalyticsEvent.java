/*
 * Immutable value carrier: Builder collects a category and a value, build copies them into final
 * fields, and the getters read them back.
 */
package analytics;

/**
 * One event for EventTracker.track: a category (the event's name) and a value. Created only
 * through Builder.
 */
public class AnalyticsEvent {
    private final String category;
    private final double value;

    /**
     * Copies the builder's fields at build time, so later setter calls on the same Builder do not
     * change an event already built.
     */
    private AnalyticsEvent(Builder builder) {
        category = builder.category;
        value = builder.value;
    }

    public String getCategory() {
        return category;
    }

    public double getValue() {
        return value;
    }

    public static class Builder {
        private String category;
        private double value;

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setValue(double value) {
            this.value = value;
            return this;
        }

        public AnalyticsEvent build() {
            return new AnalyticsEvent(this);
        }
    }
}
