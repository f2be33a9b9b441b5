package loginmodel;

/**
 * How to log in: the type (1 guest, 2 Facebook, 4 Google), the game's uid if it has one, and for
 * Google the server client id (the third id).
 */
public class LoginParams {
    public String uid;
    public int loginType;
    public String googleServerClientId;

    private LoginParams(Builder builder) {
        uid = builder.uid;
        loginType = builder.loginType;
        googleServerClientId = builder.thirdId;
    }

    public static class Builder {
        private String uid = "";
        private int loginType;
        private String thirdId = "";

        public Builder setLoginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setThirdId(String thirdId) {
            this.thirdId = thirdId;
            return this;
        }

        public LoginParams build() {
            return new LoginParams(this);
        }
    }
}
