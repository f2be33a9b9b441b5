/*
 * Stand-in for Play Billing's Purchase, not the real library: always purchased (state 1) and not
 * acknowledged.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String productId;
    private final String accountId;
    private final String token;
    private final String originalJson;
    private final String signature;

    Purchase(String productId, String accountId, String token, String originalJson, String signature) {
        this.productId = productId;
        this.accountId = accountId;
        this.token = token;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    /**
     * Fixed at 1, which Play Billing calls PURCHASED; the library reads the state from the
     * purchase JSON, so it can also report pending.
     */
    public int getPurchaseState() {
        return 1;
    }

    public boolean isAcknowledged() {
        return false;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(accountId);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return token;
    }

    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;

        AccountIdentifiers(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }
    }
}
