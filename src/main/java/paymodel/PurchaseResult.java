package paymodel;

/**
 * A verified purchase: the product, the server's order id, the amount it was paid and whether it
 * was a tester's purchase.
 */
public class PurchaseResult {
    private final String productId;
    private final String orderId;
    private final double payAmount;
    private final boolean isTest;

    public PurchaseResult(String productId, String orderId, double payAmount, boolean isTest) {
        this.productId = productId;
        this.orderId = orderId;
        this.payAmount = payAmount;
        this.isTest = isTest;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public boolean isTest() {
        return isTest;
    }

    @Override
    public String toString() {
        return "PurchaseResult{productId=" + productId + ", orderId=" + orderId + ", payAmount=" + payAmount
                + ", isTest=" + isTest + "}";
    }
}
