/*
 * Stand-in for Play Billing's BillingClient, not the real library. It connects at once; product
 * details come from catalog.json beside this file (in-app products only, unknown ids left out). A
 * billing flow answers on the main looper through the purchases-updated listener: unpaid (user
 * cancelled, code 1) unless a test has set paid, then a purchased, unacknowledged Purchase of the
 * product carrying the account id the flow was given. Paid purchases stay in one store per process
 * until consumed; query purchases lists them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    // Test switch (set by reflection): while false every billing flow ends unpaid.
    static boolean paid = false;

    private static final List<Purchase> store = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        // Pending purchases are allowed; no flow here ends pending.
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(0, ""));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalog.json")) {
            JSONArray catalog = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (QueryProductDetailsParams.Product product : params.products) {
                for (int i = 0; i < catalog.length(); i++) {
                    JSONObject item = catalog.getJSONObject(i);
                    if ("inapp".equals(product.productType) && item.getString("productId").equals(product.productId)) {
                        found.add(new ProductDetails(product.productId, item.getString("price"), item.getString("currency")));
                    }
                }
            }
        } catch (Exception e) {
            listener.onProductDetailsResponse(new BillingResult(6, "catalog: " + e), null);
            return;
        }
        listener.onProductDetailsResponse(new BillingResult(0, ""), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = paid ? buy(params.products.get(0).details.getProductId(), params.accountId) : null;
        mainHandler.post(() -> {
            if (purchase == null) {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(1, "User canceled"), null);
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(purchase));
            }
        });
        return new BillingResult(0, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        for (Purchase purchase : store) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                store.remove(purchase);
                listener.onConsumeResponse(new BillingResult(0, ""), params.purchaseToken);
                return;
            }
        }
        listener.onConsumeResponse(new BillingResult(8, "Item not owned"), params.purchaseToken);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(0, ""), "inapp".equals(params.productType) ? new ArrayList<>(store) : new ArrayList<>());
    }

    // purchaseState 0 is purchased and purchaseType 0 a tester's purchase; the signature is the
    // store's digest of the JSON.
    private static Purchase buy(String productId, String accountId) {
        try {
            String token = UUID.randomUUID().toString();
            String json = new JSONObject().put("productId", productId).put("obfuscatedAccountId", accountId)
                    .put("purchaseToken", token).put("purchaseState", 0).put("purchaseType", 0).toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(productId, accountId, token, json, Base64.getEncoder().encodeToString(digest));
            store.add(purchase);
            return purchase;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
