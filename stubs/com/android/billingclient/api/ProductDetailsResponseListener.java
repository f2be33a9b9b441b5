/*
 * Stand-in for Play Billing's ProductDetailsResponseListener, not the real library: the result and
 * the product details found.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
