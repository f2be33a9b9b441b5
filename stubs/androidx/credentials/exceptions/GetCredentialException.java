/*
 * Stand-in for Credential Manager's GetCredentialException, not the real library.
 */
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {
    public GetCredentialException(String message) {
        super(message);
    }
}
