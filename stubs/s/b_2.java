/*
 * Stand-in for Play Billing's BillingClientStateListener, not the real library: a(result) when the
 * connection is set up, onBillingServiceDisconnected() when it is lost.
 */
package s;

import com.android.billingclient.api.BillingResult;

public interface b_2 {
    void a(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
