/*
 * Callback for a purchase: a purchase token on success, or an error message.
 */
package sdk.callback;

public interface PurchaseCallback {
    void onSuccess(String purchaseToken);

    void onFailed(String error);
}
