package sdk.model;

/**
 * What a login gives back: the server's user id and token, the account that logged in (the uid)
 * and the third-party id it came through.
 */
public class LoginResult {
    private final String userId;
    private final int isBan;
    private final long curTime;
    private final int status;
    private String account = "";
    private String thirdPartyId = "";
    private String token = "";

    public LoginResult(String userId, int isBan, long curTime, int status) {
        this.userId = userId;
        this.isBan = isBan;
        this.curTime = curTime;
        this.status = status;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return account;
    }

    public String getUserId() {
        return userId;
    }

    public String getThirdId() {
        return thirdPartyId;
    }

    public String getToken() {
        return token;
    }
}
