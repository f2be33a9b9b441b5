/*
 * Immutable value for BindManager's bind and change calls; Builder starts uid and thirdId as empty
 * strings and thirdType at 0, and build copies them.
 */
package bindmodel;

/**
 * A binding to make or move: the game's uid and the third-party id with its type.
 */
public class BindParams {
    public final String uid;
    public final String thirdId;
    public final int thirdType;

    /**
     * Values are copied once, so a reused Builder yields independent BindParams.
     */
    private BindParams(Builder builder) {
        uid = builder.uid;
        thirdId = builder.thirdId;
        thirdType = builder.thirdType;
    }

    public static class Builder {
        private String uid = "";
        private String thirdId = "";
        /**
         * Stays 0 when setThirdType is never called.
         */
        private int thirdType;

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setThirdId(String thirdId) {
            this.thirdId = thirdId;
            return this;
        }

        public Builder setThirdType(int thirdType) {
            this.thirdType = thirdType;
            return this;
        }

        public BindParams build() {
            return new BindParams(this);
        }
    }
}
