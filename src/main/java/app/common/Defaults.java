package app.common;

public abstract class Defaults {
    /**
     * A value that is not set.
     */
    public static String empty() {
        return "";
    }
}
