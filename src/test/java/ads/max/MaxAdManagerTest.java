/*
 * Runs MaxAdManager under Robolectric with a real activity and records every callback in events,
 * in order. One test checks that initialize reports false without a config and true with one. The
 * other loads and shows a rewarded ad, then checks the callback order, that a second show fails
 * and that the ad's revenue reached the analytics log under the "ads" category.
 */
package ads.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import callback.PurchaseCallback;
import tracking.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class MaxAdManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> events = new ArrayList<>();

    @Test
    public void initReportsResult() {
        MaxAdManager ads = new MaxAdManager();
        // The listener receives a Boolean, so a null config must add false and a config holding an
        // activity must add true, in that order.
        ads.initialize(null, events::add);
        ads.initialize(new AdConfig.Builder().setActivity(activity).build(), events::add);
        assertEquals(List.of(false, true), events);
    }

    /** A shown ad runs to hidden, reporting and tracking its own revenue; a second show fails. */
    @Test
    public void rewardedAdShowsOnceAndIsTracked() {
        // The tracker has to be initialised before the ad's revenue is tracked through it.
        EventTracker.getInstance().init(activity);
        MaxAdManager ads = new MaxAdManager();
        ads.initialize(new AdConfig.Builder().setActivity(activity).build(), null);
        assertFalse(ads.isRewardedAdReady());
        // Sets the revenue the rewarded ad reports, so the display callback carries 0.25 and the
        // tracked value must be 0.25 too.
        MaxRewardedAd.revenue = 0.25;
        ads.loadRewardedAd("unit", new PurchaseCallback() {
            public void onAdClicked() { events.add("clicked"); }
            public void onAdDisplayFailed(String code, String msg) { events.add("displayFailed " + code); }
            public void onAdLoadFailed(String code, String msg) { events.add("loadFailed"); }
            public void onUserRewarded() { events.add("rewarded"); }
            public void onAdDisplayed(double price) { events.add("displayed " + price); }
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdHidden() { events.add("hidden"); }
        });
        // The first show runs display, reward and hide; the second must report only displayFailed
        // with code -1.
        ads.showRewardedAd();
        ads.showRewardedAd();
        assertEquals(List.of("loaded", "displayed 0.25", "rewarded", "hidden", "displayFailed -1"), events);
        // Takes the last logged analytics event, which must be the one the shown ad tracked.
        Pair<String, Bundle> tracked = FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1);
        assertEquals("ads", tracked.first);
        assertEquals(0.25, tracked.second.getDouble("value"), 0);
    }
}
