/*
 * Stand-in for Play Billing's BillingFlowParams, not the real library: a() starts a builder with
 * b(obfuscated account id), c(obfuscated profile id), d(list of ProductDetailsParams) and a();
 * ProductDetailsParams.a() starts a builder with b(ProductDetails) and a().
 */
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    final String accountId;
    final String profileId;
    final List<ProductDetailsParams> products;

    private BillingFlowParams(Builder builder) {
        accountId = builder.accountId;
        profileId = builder.profileId;
        products = builder.products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String accountId;
        private String profileId;
        private List<ProductDetailsParams> products;

        public Builder b(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder c(String profileId) {
            this.profileId = profileId;
            return this;
        }

        public Builder d(List<ProductDetailsParams> products) {
            this.products = products;
            return this;
        }

        public BillingFlowParams a() {
            return new BillingFlowParams(this);
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails details;

        private ProductDetailsParams(ProductDetails details) {
            this.details = details;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails details;

            public Builder b(ProductDetails details) {
                this.details = details;
                return this;
            }

            public ProductDetailsParams a() {
                return new ProductDetailsParams(details);
            }
        }
    }
}
