/*
 * Stand-in for Credential Manager's GetCredentialRequest, not the real library.
 */
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

/**
 * Options are plain Objects here; the library's builder takes only CredentialOption.
 */
public class GetCredentialRequest {
    final List<Object> options;

    private GetCredentialRequest(List<Object> options) {
        this.options = options;
    }

    public static class Builder {
        private final List<Object> options = new ArrayList<>();

        public Builder addCredentialOption(Object option) {
            options.add(option);
            return this;
        }

        public GetCredentialRequest build() {
            return new GetCredentialRequest(options);
        }
    }
}
