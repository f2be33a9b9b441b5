/*
 * Runs the Google Sign-In intent flow. login keeps the callback, marks a result as expected and
 * starts the sign-in activity with request code 233333, and the host activity must forward its
 * onActivityResult here. A result with that code becomes a success carrying the account id, or a
 * failure for a cancel, any other result code, a null account or an ApiException.
 */
package login;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import listener.ThirdPartyLoginCallback;
import util.Logger;

public class GoogleSignInHelper {
    private static GoogleSignInHelper instance;
    private ThirdPartyLoginCallback callback;

    public static GoogleSignInHelper getInstance() {
        if (instance == null) {
            instance = new GoogleSignInHelper();
        }
        return instance;
    }

    /**
     * Set by login; until then onActivityResult ignores every result.
     */
    private boolean awaitingResult = false;

    public void login(Activity activity, ThirdPartyLoginCallback callback) {
        this.callback = callback;
        awaitingResult = true;
        Intent signInIntent = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent();
        // 233333 is the request code onActivityResult matches; results with other codes are
        // ignored.
        activity.startActivityForResult(signInIntent, 233333);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in task failed, and its status code goes
            // into the failure message.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account != null) {
                if (callback != null) {
                    callback.onLoginSuccess(account.getId());
                }
            } else {
                if (callback != null) {
                    callback.onLoginFailed("Google Login --->>> account is null");
                }
            }
        } catch (ApiException e) {
            if (callback != null) {
                callback.onLoginFailed("Google Login --->>> signInResult failed code: " + e.getStatusCode());
            }
        }
    }

    /**
     * Only RESULT_OK reads the account from data; RESULT_CANCELED and any other code report
     * failure without reading it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (awaitingResult) {
            if (requestCode == 233333) {

                Logger.info("Google Login --->>> resultCode: " + resultCode);

                if (resultCode == Activity.RESULT_CANCELED) {
                    if (callback != null) {
                        callback.onLoginFailed("Google Login --->>> sign cancel");
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    handleSignInResult(task);
                } else {
                    if (callback != null) {
                        callback.onLoginFailed("Google Login --->>> sign failed");
                    }
                }
            }
        }
    }
}
