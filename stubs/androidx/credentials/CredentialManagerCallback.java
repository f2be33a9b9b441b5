/*
 * Stand-in for Credential Manager's CredentialManagerCallback, not the real library: a() is the
 * error callback.
 */
package androidx.credentials;

public interface CredentialManagerCallback<R, E> {
    void onResult(R result);

    void a(E error);
}
