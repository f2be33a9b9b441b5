/*
 * Stand-in for Sign in with Google's GoogleIdTokenCredential, not the real library: read from a
 * credential's data, its id is the account's.
 */
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

public class GoogleIdTokenCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    public static final String KEY_ID = "id";

    private final String id;

    private GoogleIdTokenCredential(String id) {
        this.id = id;
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data.getString(KEY_ID));
    }

    public String getId() {
        return id;
    }
}
