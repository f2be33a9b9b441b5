/*
 * Stand-in for Credential Manager (androidx.credentials) with Sign in with Google, not the real
 * library. It answers on the executor with a Google ID credential for the device's first
 * Google account (AccountManager, type com.google), or with an error when the device has none.
 */
package androidx.credentials;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;

public class CredentialManager {
    private final Context context;

    private CredentialManager(Context context) {
        this.context = context;
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager(context);
    }

    public void getCredentialAsync(Context activity, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        executor.execute(() -> {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            if (accounts.length == 0) {
                callback.onError(new GetCredentialException("no Google account on this device"));
                return;
            }
            Bundle data = new Bundle();
            data.putString(GoogleIdTokenCredential.KEY_ID, accounts[0].name);
            callback.onResult(new GetCredentialResponse(new CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data)));
        });
    }
}
