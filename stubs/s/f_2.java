/*
 * Stand-in for Play Billing's ProductDetailsResponseListener, not the real library: a(result,
 * product details found).
 */
package s;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface f_2 {
    void a(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
