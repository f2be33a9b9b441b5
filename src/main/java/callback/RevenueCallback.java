package callback;

/**
 * The type MaxAdManager's revenue dispatch returns; it declares no methods.
 */
public interface RevenueCallback {
}
