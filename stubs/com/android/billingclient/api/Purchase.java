/*
 * Stand-in for Play Billing's Purchase, not the real library: b() is the original JSON, f() its
 * signature, e() the purchase token, c() the product ids, d() the state (1 purchased), g() whether
 * it is acknowledged and a() the account identifiers (a() the obfuscated account id).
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

    public int d() {
        return 1;
    }

    public boolean g() {
        return false;
    }

    public List<String> c() {
        return Collections.singletonList(productId);
    }

    public AccountIdentifiers a() {
        return new AccountIdentifiers(accountId);
    }

    public String b() {
        return originalJson;
    }

    public String f() {
        return signature;
    }

    public String e() {
        return token;
    }

    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;

        AccountIdentifiers(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
        }

        public String a() {
            return obfuscatedAccountId;
        }
    }
}
