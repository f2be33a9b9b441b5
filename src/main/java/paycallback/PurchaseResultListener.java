package paycallback;

import paymodel.PurchaseResult;

/**
 * The end of a purchase: the verified result, a failure message, or a cancel by the user.
 */
public interface PurchaseResultListener {
    void onPurchaseSuccess(PurchaseResult purchaseResult);

    void onPurchaseFailed(String message);

    void onPurchaseCancel();
}
