/*
 * Routes a login request by loginType and ends every successful path in GameServerLogin. Type 1
 * logs in with the given uid or the device's Android ID. Types 2 and 4 reuse an existing Facebook
 * or Google sign-in when there is one and otherwise start that provider's sign-in, whose result
 * comes back through sdkListener. login stores the activity, callback and account on the shared
 * instance and sdkListener reads them later, so it relies on login having run first; thirdPartyId
 * is kept for GameServerLogin to copy into its result.
 */
package login;

import android.app.Activity;
import android.text.TextUtils;

import listener.LoginCallback;
import listener.ThirdPartyLoginCallback;
import loginmodel.LoginParams;
import sdk.GameSdk;
import util.DeviceUtils;
import util.Logger;

public class AccountLoginManager {

    /**
     * Provider user id from the last Facebook or Google login; a type 1 login leaves it as it was.
     */
    private String thirdPartyId = "";

    public static AccountLoginManager instance;

    private LoginParams loginParam;
    private Activity activity;
    private LoginCallback callback;
    private String loginAccount = "";

    /**
     * Creates the shared instance on the first call and returns that one afterwards.
     */
    public static AccountLoginManager getInstance() {
        if (instance == null) {
            synchronized (AccountLoginManager.class) {
                instance = new AccountLoginManager();
            }
        }
        return instance;
    }

    /**
     * Both early checks report code -1 to callback when there is one and store nothing.
     */
    public void login(LoginParams loginParam, LoginCallback callback) {
        if (!GameSdk.getInstance().isInitialized()) {
            Logger.error("sdk not initialized");
            if (callback != null) {
                callback.onLoginFailed(-1, "sdk not initialized");
            }
            return;
        }

        if (loginParam == null) {
            Logger.error("loginParam is null");
            if (callback != null) {
                callback.onLoginFailed(-1, "loginParam is null");
            }
            return;
        }

        this.loginParam = loginParam;
        // The activity comes from GameSdk, not from the caller.
        activity = GameSdk.getInstance().getActivity();

        this.callback = callback;


        loginAccount = this.loginParam.uid;
        /*
         * If the UID is empty, the username will be the third-party user ID (the device ID for type 1), otherwise, it will be the UID.
         */

        switch (loginParam.loginType) {
            // Any loginType other than 1, 2 or 4 matches no case, so login returns without calling
            // callback.
            case 1:
                GameServerLogin.getInstance().login(activity,
                        TextUtils.isEmpty(loginAccount) ? DeviceUtils.getAndroidId(activity) : loginAccount,
                        callback);
                break;


            case 2:
                if (FacebookLoginManager.getInstance().isLoggedIn()) {
                    thirdPartyId = FacebookLoginManager.getInstance().getUserId();

                    GameServerLogin.getInstance().login(activity,
                            TextUtils.isEmpty(loginAccount) ? thirdPartyId : loginAccount,
                            callback);
                } else {
                    FacebookLoginManager.getInstance().login(activity, sdkListener);
                }
                break;


            case 4:
                if (GoogleLoginManager.getInstance().isLoggedIn(activity)) {
                    thirdPartyId = GoogleLoginManager.getInstance().getSavedUserId(activity);

                    GameServerLogin.getInstance().login(activity,
                            TextUtils.isEmpty(loginAccount) ? thirdPartyId : loginAccount,
                            callback);
                } else {
                    GoogleLoginManager.getInstance().login(activity, loginParam, sdkListener);
                }
                break;
        }
    }

    /**
     * Receives the sign-in result that login started with Facebook or Google. On success it
     * records the provider id and logs in to the game server with the stored loginAccount when
     * set, else with the provider id; a failure is passed on with code -1.
     */
    private final ThirdPartyLoginCallback sdkListener = new ThirdPartyLoginCallback() {
        @Override
        public void onLoginSuccess(String accountId) {
            Logger.info("LeyoLogin onLoginSuccess third_id: " + accountId);

            thirdPartyId = accountId;

            String appUid = TextUtils.isEmpty(loginAccount) ? accountId : loginAccount;

            GameServerLogin.getInstance().login(activity, appUid, callback);
        }

        @Override
        public void onLoginFailed(String msg) {
            Logger.error("LeyoLogin onLoginFailed: " + msg);
            if (callback != null) {
                callback.onLoginFailed(-1, msg);
            }
        }
    };


    public String getThirdPartyId() {
        return thirdPartyId;
    }
}
