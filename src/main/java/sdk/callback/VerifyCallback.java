/*
 * Callback for a payment check: the product id, the order id, the amount paid and whether it was a
 * test purchase, or failure.
 */
package sdk.callback;

public interface VerifyCallback {
    void onPaid(String productId, String orderId, double payAmount, boolean isTest);

    void onFailed(String error);
}
