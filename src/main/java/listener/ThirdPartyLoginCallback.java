package listener;

/**
 * The result of a third-party sign-in (Facebook, Google): the account id it gave, or why it failed.
 */
public interface ThirdPartyLoginCallback {
    void onLoginSuccess(String accountId);

    void onLoginFailed(String message);
}
