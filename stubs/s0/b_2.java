/*
 * Stand-in for Sign in with Google's GoogleIdTokenCredential, under the names the code calls, not
 * the real library: c(data) reads it from a credential's data, d() is the account id.
 */
package s0;

import android.os.Bundle;

public class b_2 {
    public static final String TYPE = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    public static final String KEY_ID = "id";

    private final String id;

    private b_2(String id) {
        this.id = id;
    }

    public static b_2 c(Bundle data) {
        return new b_2(data.getString(KEY_ID));
    }

    public String d() {
        return id;
    }
}
