/*
 * Stand-in for Google Sign-In's GoogleSignInOptions, not the real library: only the default
 * options, which the stand-in sign-in screen ignores.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
}
