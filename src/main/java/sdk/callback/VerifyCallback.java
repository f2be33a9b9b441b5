/*
 * Callback for a payment check: sku details, token, price and a success flag, or failure.
 */
package sdk.callback;

public interface VerifyCallback {
    void onPaid(String skuDetails, String purchaseToken, double price, boolean success);

    void onFailed(String error);
}
