/*
 * Stand-in for Credential Manager (androidx.credentials) with Sign in with Google, under the
 * names the code calls, not the real library: a.a(context) creates it and a(...) gets a
 * credential. It answers on the executor with a Google ID credential for the device's first
 * Google account (AccountManager, type com.google), or with an error when the device has none.
 */
package androidx.credentials;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

public class CredentialManager {
    private final Context context;

    private CredentialManager(Context context) {
        this.context = context;
    }

    public static final class a {
        public static CredentialManager a(Context context) {
            return new CredentialManager(context);
        }
    }

    public void a(Context activity, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor,
                  CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        executor.execute(() -> {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            if (accounts.length == 0) {
                callback.a(new GetCredentialException("no Google account on this device"));
                return;
            }
            Bundle data = new Bundle();
            data.putString(s0.b_2.KEY_ID, accounts[0].name);
            callback.onResult(new GetCredentialResponse(new CustomCredential(s0.b_2.TYPE, data)));
        });
    }
}
