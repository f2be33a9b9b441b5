/*
 * Stand-in for Play Billing's ConsumeResponseListener, not the real library: a(result, token).
 */
package s;

import com.android.billingclient.api.BillingResult;

public interface d_2 {
    void a(BillingResult billingResult, String purchaseToken);
}
