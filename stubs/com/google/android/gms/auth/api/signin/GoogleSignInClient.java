/*
 * Stand-in for Google Sign-In's GoogleSignInClient, not the real library: its sign-in intent opens
 * the sign-in screen (the action SIGN_IN_ACTION), which the host finishes with a result.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION);
    }
}
