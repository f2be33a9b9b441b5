/*
 * Receives the outcome of an account login: a result, or a code and message.
 */
package listener;

import sdk.model.LoginResult;

public interface LoginCallback {
    void onLoginSuccess(LoginResult result);

    void onLoginFailed(int code, String message);
}
