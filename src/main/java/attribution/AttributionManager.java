package attribution;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import attributioncallback.AttributionInitListener;

/**
 * Sends install attribution and in-app events to AppsFlyer. logLogin uses the context given to
 * init.
 */
public class AttributionManager {
    private static AttributionManager instance;

    private Context context;

    public static synchronized AttributionManager getInstance() {
        if (instance == null) {
            instance = new AttributionManager();
        }
        return instance;
    }

    /**
     * Starts AppsFlyer with the dev key; its start result goes to the listener.
     */
    public void init(Context context, String devKey, AttributionInitListener listener) {
        this.context = context;
        AppsFlyerLib.getInstance().start(context, devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError(int code, String reason) {
                listener.onError(code, reason);
            }
        });
    }

    /**
     * Sends af_login with no values.
     */
    public void logLogin() {
        AppsFlyerLib.getInstance().logEvent(context, "af_login", null);
    }

    /**
     * jsonParams is a JSON object; its values go to AppsFlyer as they were parsed.
     */
    public void logEvent(Context context, String name, String jsonParams) throws JSONException {
        JSONObject params = new JSONObject(jsonParams);
        Map<String, Object> values = new HashMap<>();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, params.get(key));
        }
        AppsFlyerLib.getInstance().logEvent(context, name, values);
    }
}
