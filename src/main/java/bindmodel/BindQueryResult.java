package bindmodel;

/**
 * A binding as the game server reports it: whether it exists, the uid and the third-party id with
 * its type.
 */
public class BindQueryResult {
    private final boolean bound;
    private final String uid;
    private final String thirdId;
    private final int thirdType;

    public BindQueryResult(boolean bound, String uid, String thirdId, int thirdType) {
        this.bound = bound;
        this.uid = uid;
        this.thirdId = thirdId;
        this.thirdType = thirdType;
    }

    public boolean isBound() {
        return bound;
    }

    public String getUid() {
        return uid;
    }

    public String getThirdId() {
        return thirdId;
    }

    public int getThirdType() {
        return thirdType;
    }
}
