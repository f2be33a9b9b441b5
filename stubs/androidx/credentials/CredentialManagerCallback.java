/*
 * Stand-in for Credential Manager's CredentialManagerCallback, not the real library.
 */
package androidx.credentials;

public interface CredentialManagerCallback<R, E> {
    void onResult(R result);

    void onError(E error);
}
