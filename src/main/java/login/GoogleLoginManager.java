/*
 * Signs in with a Google ID token through Android Credential Manager. login checks the server
 * client id, keeps the activity and callback, and sends a credential request with a Google ID
 * option on a single-thread executor. handleSignIn receives the response; for a Google ID token
 * credential it stores a login flag and the user id in LocalStorage and passes the id to the
 * callback. isLoggedIn and getSavedUserId read those stored values, which lets a later login skip
 * the prompt.
 */
package login;

import android.app.Activity;
import android.os.CancellationSignal;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import listener.ThirdPartyLoginCallback;
import loginmodel.LoginParams;
import util.LocalStorage;
import util.Logger;

public class GoogleLoginManager {
    private static GoogleLoginManager instance;
    private CredentialManager credentialManager;
    private ThirdPartyLoginCallback callback;
    /**
     * Credential Manager runs its result callback on this executor, so handleSignIn and the saved
     * callback run on this background thread, not the main thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private Activity activity;

    public static GoogleLoginManager getInstance() {
        if (instance == null) {
            instance = new GoogleLoginManager();
        }
        return instance;
    }

    /**
     * Returns the id stored by the last successful Google ID token sign-in.
     */
    public String getSavedUserId(Activity activity) {
        return LocalStorage.getString(activity, "leyo_google_login_user_id");
    }

    /**
     * googleServerClientId must not be null, and an empty one fails at once without a request.
     * activity and callback are kept for handleSignIn, notifyFailure and onCancelled, which run
     * after this method returns.
     */
    public void login(Activity activity, LoginParams loginParam, ThirdPartyLoginCallback callback) {
        if (loginParam.googleServerClientId.isEmpty()) {
            if (callback != null) {
                callback.onLoginFailed("google server client id is empty");
            }
            return;
        }

        this.activity = activity;
        this.callback = callback;

        Logger.debug("LeyoGoogleLogin---->>>>>GoogleServerClientId: " + loginParam.googleServerClientId);

        // Offers every Google account on the device rather than only ones already authorized for
        // this app, lets Credential Manager sign in without a prompt when it can, and requests an
        // ID token for the given server client id.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setAutoSelectEnabled(true)
                .setServerClientId(loginParam.googleServerClientId)
                .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        // onCancelled runs only if this signal is cancelled; it is passed to the request and not
        // kept anywhere else.
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(() -> onCancelled());

        // A new CredentialManager is made for each login.
        credentialManager = CredentialManager.create(activity);

        credentialManager.getCredentialAsync(
                activity,
                request,
                cancellationSignal,
                executor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse response) {
                        handleSignIn(response);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        Logger.error("LeyoGoogleLogin---->>>>>GetCredentialException: " + e.getMessage());
                        notifyFailure(e.getMessage());
                    }
                }
        );
    }

    /**
     * A CustomCredential of the Google ID token type is the only case that reports success; a
     * custom credential of another type, or a credential of a type not checked here, reports
     * failure.
     */
    public void handleSignIn(GetCredentialResponse response) {
        Credential credential = response.getCredential();

        Logger.debug("LeyoGoogleLogin---->>>>>handleSignIn credential: " + credential);

        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
        } else if (credential instanceof PasswordCredential) {
            String username = ((PasswordCredential) credential).getId();
            String password = ((PasswordCredential) credential).getPassword();
        } else if (credential instanceof CustomCredential) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                String uid = GoogleIdTokenCredential.createFrom(credential.getData()).getId();

                Logger.info("LeyoGoogleLogin---->>>>>login success: " + uid);

                // Flag and id are stored before the callback runs, so a callback that checks
                // isLoggedIn already sees them.
                LocalStorage.putBoolean(activity, "leyo_google_login_status", true);
                LocalStorage.putString(activity, "leyo_google_login_user_id", uid);

                if (callback != null) {
                    callback.onLoginSuccess(uid);
                }
            } else {
                // Catch any unrecognized custom credential type here.
                String msg = "LeyoGoogleLogin---->>>>>" + "Unexpected type of credential";
                Logger.error(msg);
                notifyFailure("Unexpected type of credential");
            }
        } else {
            // Catch any unrecognized credential type here.
            String msg = "LeyoGoogleLogin---->>>>>" + "Unexpected type of credential";
            Logger.error(msg);
            notifyFailure("Unexpected type of credential");
        }
    }

    /**
     * Adds a fixed prefix to the message; with no saved callback the failure is only logged by the
     * caller.
     */
    private void notifyFailure(String msg) {
        if (callback != null) {
            callback.onLoginFailed("LeyoGoogleLogin--->>>login failed: " + msg);
        }
    }

    /**
     * Needs both the stored flag and a non-empty stored id; nothing in this class clears either.
     */
    public boolean isLoggedIn(Activity activity) {
        return LocalStorage.getBoolean(activity, "leyo_google_login_status")
                && !LocalStorage.getString(activity, "leyo_google_login_user_id").isEmpty();
    }

    /**
     * Reports the cancel as a failure through the callback kept by the most recent login.
     */
    private void onCancelled() {
        Logger.error("LeyoGoogleLogin: Preparing credentials with Google was cancelled.");
        if (callback != null) {
            callback.onLoginFailed("LeyoGoogleLogin--->>>Preparing credentials with Google was cancelled.");
        }
    }
}
