/*
 * Logs an account in to the game server and reports the outcome through a LoginCallback. login
 * builds a JSON of the account and device details, signs and encrypts it with a per-request random
 * key, nonce and timestamp, and posts it. The response handler accepts only status 200 with a
 * valid signature, decrypts the body with the same signUrl and nonce, stores the server user id,
 * token and logged-in flag, and returns them in a LoginResult. Every failure after the init check
 * is reported with a code and message through callbackFailure; the getters expose the stored
 * state.
 */
package login;

import android.app.Activity;
import android.os.Build;

import java.util.HashMap;

import listener.LoginCallback;
import sdk.GameSdk;
import sdk.model.LoginResult;
import sdk.network.CryptoUtils;
import sdk.network.HttpClient;
import util.CountryUtils;
import util.DeviceUtils;
import util.Logger;

import org.json.JSONObject;

public class GameServerLogin {
    private static GameServerLogin instance = null;

    /**
     * Set to true only after a verified, decrypted status 200 reply; nothing here sets it back to
     * false.
     */
    private boolean loggedIn = false;

    /**
     * Set at the start of each login, before the request, so it holds the last attempted account
     * even if that attempt failed.
     */
    private String accountId = "";

    /**
     * User id returned by the server on the last successful login.
     */
    private String serverUserId = "";

    private String token;

    public static GameServerLogin getInstance() {
        if (instance == null) {
            synchronized (GameServerLogin.class) {
                instance = new GameServerLogin();
            }
        }
        return instance;
    }

    /**
     * Returns right after handing the request to HttpClient; the outcome reaches callback later
     * from the response callback. An exception thrown while building or sending the request is
     * only printed, and callback is not called for it.
     */
    public void login(Activity activity, String loginAccount, LoginCallback callback) {
        if (!GameSdk.getInstance().isInitialized()) {
            Logger.error("sdk not initialized");
            callbackFailure(-1, "sdk not initialized", callback);
            return;
        }

        accountId = loginAccount;
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("uid", loginAccount);
            infoJson.put("country_code", CountryUtils.getCountryCode());
            infoJson.put("platform", "android");
            infoJson.put("androidid", DeviceUtils.getAndroidId(activity));
            infoJson.put("ua", GameSdk.getInstance().getUserAgent());
            infoJson.put("app_version", GameSdk.getInstance().getAppVersion());
            infoJson.put("os_version", Build.VERSION.RELEASE);
            infoJson.put("sdk_version", "1.2.6");

            // signUrl, derived from the key, nonce and timestamp in seconds, both signs the
            // headers and encrypts the body; the response handler reuses signUrl and sign to check
            // and decrypt the reply, so they must be the values from this same request.
            final String key = CryptoUtils.randomString(16);
            final long time = System.currentTimeMillis() / 1000;
            final String sign = CryptoUtils.randomNonce();
            final String signUrl = CryptoUtils.signature(sign, key, time);
            final HashMap<String, String> headers = CryptoUtils.buildHeaders("login", signUrl, sign, key, time);
            final String info = CryptoUtils.encryptBody(infoJson.toString(), signUrl, sign);

            HttpClient.getInstance(activity).post("https://api.game-service.example/api/v2.index/token", info, headers,
                    new HttpClient.ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                final JSONObject resJson = new JSONObject(response);

                                int status = resJson.getInt("status");
                                // Only a 200 reply goes on to the signature check and decryption;
                                // any other status is passed to callback as the error code with
                                // the server's message.
                                if (status == 200) {
                                    // check sign
                                    if (!CryptoUtils.verifySignature(resJson, sign)) {
                                        callbackFailure(-1, "check sign fail", callback);
                                        return;
                                    }

                                    String loginInfo = CryptoUtils.decryptBody(resJson, signUrl, sign);

                                    Logger.info("LeyoGameServerLogin login decrypt");

                                    JSONObject loginJson = new JSONObject(loginInfo);
                                    // A missing userid, token, is_ban or cur_time key throws
                                    // JSONException, which the catch below reports with code -1;
                                    // loggedIn is set only after all four are read.
                                    serverUserId = loginJson.getString("userid");
                                    token = loginJson.getString("token");
                                    int isBan = loginJson.getInt("is_ban");
                                    long curTime = loginJson.getLong("cur_time");
                                    loggedIn = true;
                                    if (callback != null) {
                                        LoginResult loginResult = new LoginResult(serverUserId, isBan, curTime, status);
                                        loginResult.setAccount(accountId);
                                        // Copies whatever third-party id AccountLoginManager last
                                        // recorded.
                                        loginResult.setThirdPartyId(AccountLoginManager.getInstance().getThirdPartyId());
                                        loginResult.setToken(token);

                                        callback.onLoginSuccess(loginResult);
                                    }
                                } else {
                                    callbackFailure(status, resJson.getString("message"), callback);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.error("LeyoGameServerLogin login Exception:\n" + e.getMessage());
                                callbackFailure(-1, e.getMessage(), callback);
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            Logger.error("LeyoGameServerLogin login onReqFailed\n" + errorMsg);
                            callbackFailure(-1, errorMsg, callback);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every failure path here goes through this, so with a null callback the result is dropped.
     */
    private void callbackFailure(int code, String message, LoginCallback callback) {
        if (callback != null) {
            callback.onLoginFailed(code, message);
        }
    }

    /**
     * Overwrites the account that getAccountId returns until the next login replaces it.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserId() {
        return serverUserId;
    }

    public String getAccountId() {
        return accountId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
