package app.settings;

/**
 * The app's settings, as SettingsHolder gives them out.
 */
public interface Settings {
}
