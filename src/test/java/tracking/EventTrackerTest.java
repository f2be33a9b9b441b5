/*
 * Runs under Robolectric, logs one event with JSON parameters and reads back the last entry
 * recorded in FirebaseAnalytics.events to check how each JSON value type lands in the Bundle.
 */
package tracking;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    @Test
    public void logEventTurnsJsonParamsIntoBundle() throws Exception {
        EventTracker.getInstance().init(RuntimeEnvironment.getApplication());
        EventTracker.getInstance().logEvent("level_up", "{\"level\":3,\"score\":1.5,\"name\":\"a\",\"ok\":true}");
        Pair<String, Bundle> event = FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1);
        assertEquals("level_up", event.first);
        Bundle b = event.second;
        // The JSON integer is stored as a long, so getLong reads it.
        assertEquals(3, b.getLong("level"));
        assertEquals(1.5, b.getDouble("score"), 0);
        assertEquals("a", b.getString("name"));
        // The JSON boolean arrives as the string "true", not as a boolean.
        assertEquals("true", b.getString("ok"));
    }
}
