/*
 * Checks that SettingsHolder hands out a DefaultSettings, and that every call returns that same
 * instance.
 */
package app.settings;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsHolderTest {
    @Test
    public void oneDefaultSettingsForEveryCaller() {
        Settings settings = SettingsHolder.getSettings();
        assertTrue(settings instanceof DefaultSettings);
        assertSame(settings, SettingsHolder.getSettings());
    }
}
