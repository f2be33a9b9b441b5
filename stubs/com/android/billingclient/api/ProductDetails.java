/*
 * Stand-in for Play Billing's ProductDetails, not the real library: b() is the product id and a()
 * its one-time offer, whose a() is the formatted price and b() the currency code.
 */
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String formattedPrice, String currencyCode) {
        this.productId = productId;
        this.offer = new OneTimePurchaseOfferDetails(formattedPrice, currencyCode);
    }

    public String b() {
        return productId;
    }

    public OneTimePurchaseOfferDetails a() {
        return offer;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + ", " + offer.formattedPrice + " " + offer.currencyCode + "}";
    }

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final String currencyCode;

        OneTimePurchaseOfferDetails(String formattedPrice, String currencyCode) {
            this.formattedPrice = formattedPrice;
            this.currencyCode = currencyCode;
        }

        public String a() {
            return formattedPrice;
        }

        public String b() {
            return currencyCode;
        }
    }
}
