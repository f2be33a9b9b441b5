/*
 * Stand-in for Play Billing's BillingResult, not the real library: b() is the response code (0 ok,
 * 1 user cancelled, 8 item not owned) and a() the debug message.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int b() {
        return responseCode;
    }

    public String a() {
        return debugMessage;
    }
}
