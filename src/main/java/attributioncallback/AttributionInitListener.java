package attributioncallback;

/**
 * The result of starting attribution: onSuccess, or onError with the SDK's code and reason.
 */
public interface AttributionInitListener {
    void onSuccess();

    void onError(int code, String reason);
}
