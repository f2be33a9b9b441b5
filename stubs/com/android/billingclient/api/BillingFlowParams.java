/*
 * Stand-in for Play Billing's BillingFlowParams, not the real library.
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

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String accountId;
        private String profileId;
        private List<ProductDetailsParams> products;

        public Builder setObfuscatedAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            this.profileId = profileId;
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> products) {
            this.products = products;
            return this;
        }

        /**
         * Builds without checking the product list; Play Billing's build throws when the product
         * details list is missing or empty.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails details;

        private ProductDetailsParams(ProductDetails details) {
            this.details = details;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails details;

            public Builder setProductDetails(ProductDetails details) {
                this.details = details;
                return this;
            }

            /**
             * A null details is accepted here; Play Billing requires product details.
             */
            public ProductDetailsParams build() {
                return new ProductDetailsParams(details);
            }
        }
    }
}
