/*
 * Stand-in for Google Sign-In's GoogleSignIn, not the real library: gives the client that opens the
 * sign-in screen, and reads the signed-in account from that screen's result (its id in the extra
 * "id"), or fails with an ApiException.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        return id == null ? Task.forError(new ApiException(8)) : Task.forResult(new GoogleSignInAccount(id));
    }
}
