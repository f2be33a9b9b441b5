package bindmodel;

/**
 * A binding query: by the third-party id, or by the uid when the third id is empty; type is the
 * third-party type.
 */
public class BindQueryParams {
    public final String uid;
    public final String thirdId;
    public final int type;

    private BindQueryParams(Builder builder) {
        uid = builder.uid;
        thirdId = builder.thirdId;
        type = builder.type;
    }

    public static class Builder {
        private String uid = "";
        private String thirdId = "";
        private int type;

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setThirdId(String thirdId) {
            this.thirdId = thirdId;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public BindQueryParams build() {
            return new BindQueryParams(this);
        }
    }
}
