package callback;

/**
 * The type MaxAdManager's interstitial dispatch returns; it declares no methods.
 */
public interface InterstitialCallback {
}
