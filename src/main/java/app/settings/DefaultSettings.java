package app.settings;

/**
 * Settings made of the values they are built with.
 */
public final class DefaultSettings implements Settings {
    private final String[] values;

    public DefaultSettings(String... values) {
        this.values = values;
    }
}
