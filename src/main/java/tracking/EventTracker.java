package tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import analytics.AnalyticsEvent;

/**
 * Sends the game's events to Firebase Analytics. init must run before any event is sent.
 */
public class EventTracker {
    private static EventTracker instance;

    private FirebaseAnalytics firebaseAnalytics;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * jsonParams is a JSON object. Firebase takes whole numbers as long and other numbers as
     * double; every other value goes as its text.
     */
    public void logEvent(String name, String jsonParams) throws JSONException {
        JSONObject params = new JSONObject(jsonParams);
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = params.get(key);
            if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Number) {
                bundle.putLong(key, ((Number) value).longValue());
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        firebaseAnalytics.logEvent(name, bundle);
    }

    /**
     * Logs the event under its category, with its value as "value".
     */
    public void track(AnalyticsEvent event) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", event.getValue());
        firebaseAnalytics.logEvent(event.getCategory(), bundle);
    }
}
