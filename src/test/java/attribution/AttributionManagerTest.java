/*
 * Runs AttributionManager under Robolectric and checks that init reports success once and that
 * later events reach AppsFlyerLib by name and values.
 */
package attribution;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Pair;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import attributioncallback.AttributionInitListener;

@RunWith(RobolectricTestRunner.class)
public class AttributionManagerTest {
    @Test
    public void initReportsSuccessAndEventsReachAppsFlyer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> results = new ArrayList<>();
        AttributionManager.getInstance().init(context, "KEY", new AttributionInitListener() {
            public void onSuccess() { results.add("ok"); }
            public void onError(int code, String reason) { results.add(reason); }
        });
        AttributionManager.getInstance().logLogin();
        // The JSON params must arrive as a map, with the whole number 2 kept as the Integer 2 and
        // the text as a String.
        AttributionManager.getInstance().logEvent(context, "af_purchase", "{\"af_revenue\":2,\"af_currency\":\"USD\"}");
        assertEquals(List.of("ok"), results);
        // Only the last two recorded events are checked, so events logged during init or by other
        // tests do not matter; the login event carries no values, hence null.
        int n = AppsFlyerLib.events.size();
        assertEquals(Pair.create("af_login", null), AppsFlyerLib.events.get(n - 2));
        assertEquals(Pair.create("af_purchase", Map.of("af_revenue", 2, "af_currency", "USD")), AppsFlyerLib.events.get(n - 1));
    }
}
