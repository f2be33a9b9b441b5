/*
 * Wraps Facebook Login: login registers a result callback on a fresh CallbackManager and starts a
 * read-permission login. The host activity must pass its results to onActivityResult so that
 * CallbackManager can deliver them to the callback. isLoggedIn and getUserId only read the SDK's
 * current access token.
 */
package login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import listener.ThirdPartyLoginCallback;

public class FacebookLoginManager {

    public static FacebookLoginManager instance;

    private CallbackManager callbackManager;

    public static FacebookLoginManager getInstance() {
        if (instance == null) {
            synchronized (FacebookLoginManager.class) {
                instance = new FacebookLoginManager();
            }
        }
        return instance;
    }

    /**
     * Does nothing until login has created callbackManager.
     */
    public void onActivityResult(int code, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(code, resultCode, data);
        }
    }

    public void login(Activity activity, ThirdPartyLoginCallback callback) {
        // Create a CallbackManager to handle the login responses.
        callbackManager = CallbackManager.Factory.create();

        // Each login makes a new CallbackManager, so only the callback from the latest call gets
        // results; callback is used without a null check and must not be null.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        callback.onLoginSuccess(loginResult.getAccessToken().getUserId());
                    }

                    @Override
                    public void onCancel() {
                        // A cancel is reported as a failure with a fixed message.
                        callback.onLoginFailed("Facebook --->>> 用户取消登录");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        callback.onLoginFailed(exception.getMessage());
                    }
                });

        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(
                "public_profile",
                "pages_messaging",
                "pages_user_locale"));
    }

    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token that exists but has expired counts as logged out.
        return accessToken != null && !accessToken.isExpired();
    }

    public String getUserId() {
        // Returns an empty string when no valid token exists.
        return isLoggedIn() ? AccessToken.getCurrentAccessToken().getUserId() : "";
    }
}
