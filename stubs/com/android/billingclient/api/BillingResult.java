/*
 * Stand-in for Play Billing's BillingResult, not the real library: response codes 0 ok, 1 user
 * cancelled, 6 error, 8 item not owned.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
