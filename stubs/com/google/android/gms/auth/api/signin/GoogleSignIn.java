/*
 * Stand-in for Google Sign-In's GoogleSignIn, not the real library: reads the signed-in account
 * from the sign-in screen's result (its id in the extra "id"), or fails with an ApiException.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        return id == null ? Task.forError(new ApiException(8)) : Task.forResult(new GoogleSignInAccount(id));
    }
}
