/*
 * Builds one shared Settings object when the class loads, filled with empty defaults, and returns
 * it to every caller.
 */
package app.settings;

import app.common.Defaults;

public abstract class SettingsHolder {
    private final static Settings settings = new DefaultSettings(
            Defaults.empty(),
            Defaults.empty(),
            Defaults.empty(),
            Defaults.empty(),
            Defaults.empty());

    /**
     * Returns the same object on each call; no copy is made.
     */
    public final static Settings getSettings() {
        return settings;
    }
}
