/*
 * Callback for a login: a LoginResult, a failure message, or a cancel by the user.
 */
package sdk.callback;

import sdk.model.LoginResult;

public interface LoginCallback {
    void onLoggedIn(LoginResult result);

    void onFailed(String error);

    void onCancel();
}
