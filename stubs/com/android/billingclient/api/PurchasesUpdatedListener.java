/*
 * Stand-in for Play Billing's PurchasesUpdatedListener, not the real library: called when a billing
 * flow ends; the purchases are null unless it was paid.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
