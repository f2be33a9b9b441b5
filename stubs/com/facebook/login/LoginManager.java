/*
 * Stand-in for Facebook Login's LoginManager, not the real SDK. logInWithReadPermissions starts
 * the login screen for a result (an intent with the action LOGIN_ACTION); the host finishes it with
 * RESULT_OK and the user id in the extra EXTRA_USER_ID, or cancels it. That result, handed to the
 * registered CallbackManager, becomes the current AccessToken and a success, a cancel or an error.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    public static final String EXTRA_USER_ID = "user_id";
    private static final int REQUEST_CODE = 0xface;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, (resultCode, data) -> {
            String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
            if (resultCode == Activity.RESULT_OK && userId != null) {
                AccessToken token = new AccessToken(userId);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("login failed, result code " + resultCode));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
