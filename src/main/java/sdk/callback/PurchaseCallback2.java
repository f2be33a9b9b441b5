/*
 * Callback for a billing flow: a Purchase, a user cancel, or an error code with a message.
 */
package sdk.callback;

import com.android.billingclient.api.Purchase;

public interface PurchaseCallback2 {
    void onPurchased(Purchase result);

    void onCancel();

    void onError(int error, String msg);
}
