/*
 * Stand-in for Play Billing's PurchasesResponseListener, not the real library: a(result, the
 * purchases the store holds).
 */
package s;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h_2 {
    void a(BillingResult billingResult, List<Purchase> purchases);
}
