/*
 * Stand-in for Play Billing's PurchasesResponseListener, not the real library: the result and the
 * purchases the store holds.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
