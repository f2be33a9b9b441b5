/*
 * Stand-in for Play Billing's PurchasesUpdatedListener, not the real library: a(result, purchases)
 * when a billing flow ends; the purchases are null unless it was paid.
 */
package s;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface i_2 {
    void a(BillingResult billingResult, List<Purchase> purchases);
}
