package callback;

/**
 * The type MaxAdManager's banner dispatch returns; it declares no methods.
 */
public interface BannerCallback {
}
