/*
 * Value passed to PayManager.purchase; Builder starts productId and extra as empty strings and
 * price at 0, and build copies the three fields.
 */
package pay;

/**
 * What to buy: the product id, its price, and the game's extra info passed to the order.
 */
public class PurchaseParams {
    public String productId;
    public double price;
    public String extra;

    /**
     * Copied at build time, but the fields are public and not final, so a caller can still change
     * them afterwards.
     */
    private PurchaseParams(Builder builder) {
        productId = builder.productId;
        price = builder.price;
        extra = builder.extra;
    }

    public static class Builder {
        private String productId = "";
        private double price;
        private String extra = "";

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setPrice(double price) {
            this.price = price;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public PurchaseParams build() {
            return new PurchaseParams(this);
        }
    }
}
