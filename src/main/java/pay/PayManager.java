package pay;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.List;

import billing.BillingManager;
import paycallback.PurchaseResultListener;
import paymodel.PurchaseResult;
import purchase.ServerPurchaseManager;
import sdk.GameSdk;
import sdk.callback.ListResultCallback;
import sdk.callback.PurchaseCallback;
import sdk.callback.PurchaseCallback2;
import sdk.callback.VerifyCallback;
import sdk.callback.VoidResultCallback;

/**
 * Payments for the game: Google Play Billing for the store, the payment server for orders.
 */
public class PayManager {
    private static PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                instance = new PayManager();
            }
        }
        return instance;
    }

    /**
     * Connects to the store.
     */
    public void init(Activity activity, VoidResultCallback callback) {
        BillingManager.getInstance().init(activity, callback);
    }

    /**
     * Details of the given product ids; a product must be queried before it can be bought.
     */
    public void queryProducts(List productIds, ListResultCallback callback) {
        BillingManager.getInstance().pullProductInfoList(productIds, callback);
    }

    /**
     * Creates the server's order, buys the product with the order id as the account id, then has
     * the server verify the purchase. The purchase stays in local storage until verified; a cancel
     * or a billing error is reported to the server as a failed order.
     */
    public void purchase(PurchaseParams params, PurchaseResultListener listener) {
        ServerPurchaseManager orders = ServerPurchaseManager.getInstance();
        orders.createOrder(params.productId, params.price, params.extra, new PurchaseCallback() {
            @Override
            public void onSuccess(String orderId) {
                BillingManager.getInstance().launchPurchase(params.productId, params.price,
                        GameSdk.getInstance().getUid(), orderId, new PurchaseCallback2() {
                            @Override
                            public void onPurchased(Purchase purchase) {
                                String json = purchase.getOriginalJson();
                                String signature = purchase.getSignature();
                                orders.saveLocalOrders(params.productId, orderId, json, signature);
                                orders.verifyOrder(params.productId, orderId, json, signature, new VerifyCallback() {
                                    @Override
                                    public void onPaid(String productId, String paidOrderId, double payAmount, boolean isTest) {
                                        orders.deleteLocalOrders(params.productId, orderId, json, signature);
                                        orders.consumeOrder(paidOrderId);
                                        listener.onPurchaseSuccess(new PurchaseResult(productId, paidOrderId, payAmount, isTest));
                                    }

                                    @Override
                                    public void onFailed(String error) {
                                        listener.onPurchaseFailed(error);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                orders.failOrder("-1", orderId, "user cancel");
                                listener.onPurchaseCancel();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                String message = "code: " + code + " ,msg: " + msg;
                                orders.failOrder(String.valueOf(code), orderId, message);
                                listener.onPurchaseFailed(message);
                            }
                        });
            }

            @Override
            public void onFailed(String error) {
                listener.onPurchaseFailed(error);
            }
        });
    }
}
