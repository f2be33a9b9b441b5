/*
 * Wraps the Google Play BillingClient in a lazily created singleton. init stores the activity and
 * a one-shot connection callback, then starts the connection. pullProductInfoList caches
 * ProductDetails, and launchPurchase looks up a cached product before starting the billing flow.
 * Results from the flow listener, or from queryPurchases after connecting, go through
 * processPurchase and then completePurchase. Each notify method fires the one waiting
 * PurchaseCallback2 and clears it. A purchase that arrives with no waiting callback is saved
 * locally, verified through ServerPurchaseManager, and consumed once paid. init must run first,
 * because billingClient is null until setupBilling.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import sdk.callback.ListResultCallback;
import sdk.callback.VoidResultCallback;
import sdk.callback.PurchaseCallback2;
import sdk.callback.VerifyCallback;

import java.util.ArrayList;
import java.util.List;

import util.LocalStorage;
import util.Logger;

import purchase.ServerPurchaseManager;

public class BillingManager {

    /**
     * Created on first getInstance call without synchronization, so it assumes single-threaded
     * access.
     */
    private static BillingManager instance;

    /**
     * Gates only the logging of raw product detail responses.
     */
    private boolean logEnabled = true;
    /**
     * Set once by init; later init calls are ignored, even if the connection failed.
     */
    private boolean initialized = false;
    /**
     * Set by the connection listener and read by pullProductInfoList and the purchase-error branch
     * to decide whether to reconnect.
     */
    private boolean connected = false;

    private BillingClient billingClient;
    private BillingClientStateListener billingStateListener;
    private Activity activity;

    /**
     * Holds ProductDetails once loaded and is never reset, so only the first successful pull fills
     * it.
     */
    private List productList = null;
    /**
     * Last requested product ids, kept so findProduct can retry loading when the cache is empty.
     */
    private List pendingSkus = null;

    private ListResultCallback productInfoCallback = null;
    /**
     * Only one purchase is tracked; a new launchPurchase replaces any callback still waiting.
     */
    private PurchaseCallback2 purchaseCallback = null;

    /**
     * Callback from init, fired once by the first connection result or disconnection and then
     * cleared.
     */
    private VoidResultCallback paymentCallback = null;
    private double price = 0.0;

    /**
     * Set by queryPurchases so that the next pending-state purchase it processes is completed once
     * instead of reported as pending.
     */
    private boolean pendingRetry = false;

    private void setupBilling() {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                Logger.log("onPurchasesUpdated code = " + responseCode + ", msg = " + debugMessage);

                // Code 0 is BillingResponseCode.OK.
                if (responseCode == 0 && purchases != null) {
                    for (Purchase purchase : purchases) {
                        processPurchase(purchase);
                    }
                } else if (responseCode == 7) {
                    queryPurchases();
                } else if (responseCode == 1) {
                    notifyCancel();
                } else {
                    notifyFailed(responseCode, debugMessage);
                    // reconnect when the billing service is not connected
                    if (!connected) {
                        billingClient.startConnection(billingStateListener);
                    }
                }

            }
        };

        // enablePendingPurchases lets purchases arrive in the PENDING state handled in
        // processPurchase.
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

        billingStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                Logger.log("connectGooglePay: onBillingSetupFinished responseCode: " + responseCode);

                // On success the init callback fires, then unconsumed purchases are picked up;
                // with no purchase callback waiting, their failure reports are silently dropped.
                if (responseCode == 0) {
                    connected = true;
                    if (paymentCallback != null) {
                        paymentCallback.onSuccess();
                        paymentCallback = null;
                    }

                    queryPurchases();
                } else if (paymentCallback != null) {
                    paymentCallback.onFailed("code: " + responseCode + " ,msg: " + debugMessage);
                    paymentCallback = null;
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
                Logger.error("connectGooglePay: onBillingServiceDisconnected");

                if (paymentCallback != null) {
                    paymentCallback.onFailed("onBillingServiceDisconnected");
                    paymentCallback = null;
                }
            }

        };

        billingClient.startConnection(billingStateListener);
    }

    private void queryPurchases() {
        Logger.log("queryPurchases start");

        // Only in-app (one-time) products are queried.
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();

        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // A failure or an empty list reports -104 to a waiting purchase callback; right
                // after connecting there usually is none, so nothing is sent.
                if (billingResult.getResponseCode() == 0 && !purchases.isEmpty()) {
                    Logger.log("queryPurchases 存在未消耗的商品");

                    pendingRetry = true;
                    for (Purchase purchase : purchases) {
                        processPurchase(purchase);
                    }

                } else {
                    Logger.log("queryPurchases 没有未消耗的商品, code: " + billingResult.getResponseCode() + " msg: " + billingResult.getDebugMessage());
                    notifyFailed(-104, "queryPurchases is error");
                }
            }

        });
    }

    /**
     * Maps Purchase.PurchaseState: 1 is PURCHASED, 2 is PENDING, and anything else is treated as
     * unspecified.
     */
    private void processPurchase(Purchase purchase) {
        int purchaseState = purchase.getPurchaseState();
        Logger.log("handlePurchase purchaseState: " + purchaseState);

        switch (purchaseState) {
            case 1:

                boolean acknowledged = purchase.isAcknowledged();
                Logger.log("handlePurchase acknowledged: " + acknowledged);
                // An already acknowledged purchase is reported as error -103 instead of being
                // completed again.
                if (!acknowledged) {
                    completePurchase(purchase);
                } else {
                    notifyFailed(-103, "已经消耗过此订单");
                }
                break;

            case 2:
                // Only the first pending purchase after queryPurchases is completed, because the
                // flag is cleared here.
                if (pendingRetry) {
                    pendingRetry = false;
                    completePurchase(purchase);
                } else {
                    notifyFailed(purchaseState, "purchaseState is PENDING");
                }

                break;

            default:
                notifyFailed(purchaseState, "purchaseState is UNSPECIFIED_STATE");
                break;

        }
    }

    /**
     * With a waiting callback, consumption is requested and the purchase is handed over at once;
     * the consume result is only logged.
     */
    private void completePurchase(Purchase purchase) {

        if (purchaseCallback != null) {
            consumePurchase(purchase);
            purchaseCallback.onPurchased(purchase);
            purchaseCallback = null;
        } else {        // no waiting callback: store the order locally, verify it, then consume it

            // Only the first product id of the purchase is used.
            String skus = purchase.getProducts().get(0);
            String orderId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            String payload = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            final String message = "重试验单 skus: " + skus + " ,orderId: " + orderId;

            Logger.log(message);

            // The order is stored before verification and deleted only inside onPaid, after
            // consumption is requested.
            ServerPurchaseManager.getInstance()
                    .saveLocalOrders(skus, orderId, payload, signature);

            ServerPurchaseManager.getInstance()
                    .verifyOrder(skus, orderId, payload, signature,
                            new VerifyCallback() {
                                @Override
                                public void onPaid(String skus, String orderId, double price, boolean isTest) {
                                    consumePurchase(purchase);
                                    ServerPurchaseManager.getInstance()
                                            .deleteLocalOrders(skus, orderId, payload, signature);
                                }

                                @Override
                                public void onFailed(final String errorMsg) {
                                }
                            });
        }
    }

    /**
     * Consumes by purchase token so the in-app item can be bought again; the outcome is only
     * logged.
     */
    private void consumePurchase(Purchase purchase) {

        ConsumeParams params =
                ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == 0) {
                    Logger.log("google consume order is success");
                } else {
                    Logger.error("google consume order is failed, detail -> code:" + billingResult.getResponseCode() + ", msg:" + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Does nothing when no purchase is waiting, so background processing never reports errors.
     */
    private void notifyFailed(int code, String message) {

        if (purchaseCallback != null) {
            purchaseCallback.onError(code, message);
            purchaseCallback = null;
        }

    }

    private void notifyCancel() {

        if (purchaseCallback != null) {
            purchaseCallback.onCancel();
            purchaseCallback = null;
        }

    }

    /**
     * Linear search by product id. When the cache is empty, it starts a reload with the saved ids
     * and no callback, but still returns null for this call.
     */
    private ProductDetails findProduct(String skus) {
        if (productList != null && productList.size() > 0) {
            for (int i = 0; i < productList.size(); i++) {
                ProductDetails productDetails = (ProductDetails) productList.get(i);
                if (skus.equals(productDetails.getProductId())) {
                    return productDetails;
                }
            }
        } else {
            if (pendingSkus != null) {
                pullProductInfoList(pendingSkus, null);
            }
        }

        return null;
    }

    /**
     * Lazy creation, not thread-safe; BillingManager has no public constructor shown, but the
     * default one is used here.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }

        return instance;
    }

    /**
     * Must be called before any other public method, since it creates billingClient via
     * setupBilling.
     */
    public void init(Activity activity, VoidResultCallback callback) {
        if (initialized) {
            Logger.error("重复初始化");
            return;
        }

        initialized = true;
        this.activity = activity;
        this.paymentCallback = callback;
        this.setupBilling();
    }

    /**
     * Fails with -102 when the product is not in the cache; pullProductInfoList must have
     * succeeded first.
     */
    public void launchPurchase(final String skus, final double price, String profileId, String accountId, final PurchaseCallback2 callback) {

        final ProductDetails productDetails = findProduct(skus);

        if (productDetails == null) {
            final String message = "不存在的商品";
            Logger.error(message);
            callback.onError(-102, message);
            return;
        }

        // Stored before the flow starts; the price is also persisted per product id through
        // LocalStorage.
        this.price = price;
        this.purchaseCallback = callback;

        LocalStorage.savePrice(activity, skus, price);

        List productDetailsParamsList = new ArrayList();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
        );

        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setObfuscatedAccountId(accountId)
                        .setObfuscatedProfileId(profileId)
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Ids and callback are stored before the checks, so findProduct can retry later even when this
     * call fails.
     */
    public void pullProductInfoList(List skus, final ListResultCallback callback) {
        pendingSkus = skus;
        this.productInfoCallback = callback;

        Logger.log("pullProductInfoList start: " + skus);

        // Fails at once while disconnected; the callback gets the message and is cleared.
        if (!connected) {

            String msg = "客户端还未与google商店建立好连接";
            Logger.error(msg);
            if (productInfoCallback != null) {
                productInfoCallback.onFailed(msg);
                productInfoCallback = null;
            }
            return;

        } else if (productList != null) {

            String msg = "商品已经拉取过了，无需重复拉取";
            Logger.error(msg);
            if (productInfoCallback != null) {
                productInfoCallback.onFailed(msg);
                productInfoCallback = null;
            }
            return;
        }

        // This local list of query products shadows the productList field.
        List productList = new ArrayList<>();
        for (int i = 0; i < skus.size(); i++) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId((String) skus.get(i))
                            .setProductType("inapp")
                            .build()
            );
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {

                if (logEnabled) {
                    Logger.log("pullProductInfoList: " + productDetailsList);
                }

                if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
                    // Replaces the cache only on success with a non-null list; on failure the
                    // cache stays null, allowing another pull.
                    BillingManager.this.productList = productDetailsList;
                    if (productInfoCallback != null) {
                        productInfoCallback.onSuccess(productDetailsList);
                    }
                } else {
                    if (productInfoCallback != null) {
                        productInfoCallback.onFailed(String.valueOf(billingResult.getResponseCode()));
                    }
                    Logger.error("未拉取到任何商品,code: " + billingResult.getResponseCode() + " ,msg: " + billingResult.getDebugMessage());
                }

                // The callback is cleared after either outcome, so it fires at most once per pull.
                productInfoCallback = null;
            }
        });
    }
}
