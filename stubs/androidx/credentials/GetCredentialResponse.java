/*
 * Stand-in for Credential Manager's GetCredentialResponse, not the real library: a() is the
 * credential.
 */
package androidx.credentials;

public class GetCredentialResponse {
    private final Credential credential;

    GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential a() {
        return credential;
    }
}
