/*
 * Callback for an asynchronous call that yields an untyped List, or an error message.
 */
package sdk.callback;

import java.util.List;

public interface ListResultCallback {
    void onSuccess(List result);

    void onFailed(String error);
}
