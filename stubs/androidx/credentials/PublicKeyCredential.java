/*
 * Stand-in for Credential Manager's PublicKeyCredential, not the real library. The stand-in manager never answers with one.
 */
package androidx.credentials;

import android.os.Bundle;

public class PublicKeyCredential extends Credential {
    private final String responseJson;

    PublicKeyCredential(String responseJson) {
        super("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", new Bundle());
        this.responseJson = responseJson;
    }

    public String getAuthenticationResponseJson() {
        return responseJson;
    }
}
