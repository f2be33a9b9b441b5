/*
 * Stand-in for Play Billing's ConsumeParams, not the real library: b() starts a builder with
 * b(purchase token) and a().
 */
package s;

public class c_2 {
    public final String purchaseToken;

    private c_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public c_2 a() {
            return new c_2(purchaseToken);
        }
    }
}
