package bindcallback;

/**
 * Result of a bind or a change of binding: success, or the failure code and message.
 */
public interface BindListener {
    void onSuccess();

    void onFailed(String err, String msg);
}
