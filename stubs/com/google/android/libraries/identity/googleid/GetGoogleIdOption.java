/*
 * Stand-in for Sign in with Google's GetGoogleIdOption, not the real library.
 */
package com.google.android.libraries.identity.googleid;

public class GetGoogleIdOption {
    final String serverClientId;

    private GetGoogleIdOption(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static class Builder {
        private String serverClientId = "";

        // The device's only account list is offered whatever these two say.
        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelect) {
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(serverClientId);
        }
    }
}
