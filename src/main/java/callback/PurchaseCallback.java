/*
 * Declares listener methods for ad events: load, display, click, hide, reward and display revenue.
 */
package callback;

public interface PurchaseCallback {
    void onAdClicked();

    void onAdDisplayFailed(String code, String message);

    void onAdLoadFailed(String code, String message);

    void onUserRewarded();

    void onAdDisplayed(double revenue);

    void onAdLoaded();

    void onAdHidden();
}
