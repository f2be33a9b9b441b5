/*
 * Stand-in for Sign in with Google's GetGoogleIdOption, under the names the code calls, not the
 * real library: its builder a_3 takes c() filter-by-authorized-accounts, b() auto-select,
 * d() the server client id, and a() builds.
 */
package s0;

public class a_2 {
    final String serverClientId;

    private a_2(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static class a_3 {
        private String serverClientId = "";

        // The device's only account list is offered whatever these two say.
        public a_3 c(boolean filterByAuthorizedAccounts) {
            return this;
        }

        public a_3 b(boolean autoSelect) {
            return this;
        }

        public a_3 d(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public a_2 a() {
            return new a_2(serverClientId);
        }
    }
}
