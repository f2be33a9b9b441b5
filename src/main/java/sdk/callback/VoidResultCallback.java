/*
 * Callback for an operation with no result value: success, or a failure message.
 */
package sdk.callback;

public interface VoidResultCallback {
    void onSuccess();

    void onFailed(String error);
}
