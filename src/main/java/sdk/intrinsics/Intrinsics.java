package sdk.intrinsics;

public abstract class Intrinsics {
    private static final Object SUSPENDED = new Object();

    /**
     * Returned by a call that has suspended instead of finishing.
     */
    public static Object getSuspendedMarker() {
        return SUSPENDED;
    }
}
