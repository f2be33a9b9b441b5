/*
 * Stand-in for Credential Manager's GetCredentialRequest, not the real library: its Builder's a()
 * adds an option and b() builds.
 */
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public class GetCredentialRequest {
    final List<Object> options;

    private GetCredentialRequest(List<Object> options) {
        this.options = options;
    }

    public static class Builder {
        private final List<Object> options = new ArrayList<>();

        public Builder a(Object option) {
            options.add(option);
            return this;
        }

        public GetCredentialRequest b() {
            return new GetCredentialRequest(options);
        }
    }
}
