/*
 * Robolectric tests call the static LeYouSDKApi bridge methods from an AppActivity and read each
 * answer from the script strings recorded by Cocos2dxJavascriptJavaBridge.received(). setUp starts
 * a GameServer, resets the static init flag and the GameSdk and BillingManager singletons, and
 * remembers how many scripts were already recorded. reply then consumes the next script in order
 * and parses its JSON payload. Tests cover init, login paths, reward video, payments, account
 * binding, analytics events, the rating dialog and the file and version helpers.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Pair;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.javascript.leyou.LeYouSDKApi;
import org.cocos2dx.javascript.utils.FileUtil;
import org.cocos2dx.javascript.utils.VersionUtil;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import billing.BillingManager;
import gameserver.GameServer;
import sdk.GameSdk;

@RunWith(RobolectricTestRunner.class)
public class LeYouSDKApiTest {
    private GameServer server;
    private AppActivity activity;
    /**
     * The received list comes from a static call and is not cleared here, so seen starts at its
     * current size and reply advances it by one for each script it consumes.
     */
    private int seen;

    @Before
    public void setUp() throws Exception {
        server = new GameServer("YOUR_APP_KEY");
        System.setProperty("game.server.url", server.start(0));
        // A fresh start for what keeps state across tests: the bridge's init flag, the SDK's uid and the store connection.
        for (Field field : new Field[]{LeYouSDKApi.class.getDeclaredField("isInitialized"),
                GameSdk.class.getDeclaredField("instance"), BillingManager.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            // The boolean init flag is set to false because setting null on a primitive field
            // throws; the two singleton fields take null.
            field.set(null, field.getType() == boolean.class ? false : null);
        }
        AccessToken.setCurrentAccessToken(null);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Guest login replies use this value as uid.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        seen = Cocos2dxJavascriptJavaBridge.received().size();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("game.server.url");
    }

    // The next script JS receives must be the reply under key.
    private JSONObject reply(String key) throws Exception {
        List<String> received = Cocos2dxJavascriptJavaBridge.received();
        // Waits up to 1000 rounds of looper idling plus 10 ms for a new script; if none arrives,
        // get(seen) throws.
        for (int i = 0; i < 1000 && received.size() == seen; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // seen++ makes the next call expect the following script, so replies must be read in the
        // order they were sent.
        String script = received.get(seen++);
        String prefix = "SDKBridge.callBack(\"" + key + "\",";
        assertTrue(script, script.startsWith(prefix));
        // For key K, the script SDKBridge.callBack("K",{...}) yields the text between the prefix
        // and the final closing parenthesis, which is parsed as JSON.
        return new JSONObject(script.substring(prefix.length(), script.length() - 1));
    }

    private void init() throws Exception {
        LeYouSDKApi.init();
        // A status of 1 marks success in these replies, while googlePay below shows -1 for
        // failure.
        assertEquals(1, reply(LeYouSDKApi.LeYouInit).getInt("status"));
    }

    @Test
    public void initAnswersAndASecondInitAnswersAtOnce() throws Exception {
        init();
        // The second init must still send its own reply with status 1, even though the init flag
        // is now set.
        init();
    }

    @Test
    public void loginAndThirdIdReplyWithTheAccount() throws Exception {
        init();
        LeYouSDKApi.login(1);
        JSONObject login = reply(LeYouSDKApi.LeYoLogin);
        assertEquals(1, login.getInt("status"));
        assertEquals("device-7", login.getString("uid"));
        assertFalse(login.getString("userId").isEmpty() || login.getString("token").isEmpty());
        // appId matches the test package, and version matches what VersionUtil.getVersion returns
        // below.
        assertEquals("org.cocos2dx.javascript", login.getString("appId"));
        assertEquals("1.0.0", login.getString("version"));

        // The Facebook screen's result comes back through the activity.
        LeYouSDKApi.login(2);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
        // Unlike in SDKManagerLoginTest, the result goes through the activity, so AppActivity must
        // pass it on to the SDK for this reply to arrive.
        shadow.receiveResult(screen.intent, AppActivity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-7"));
        assertEquals("fb-7", reply(LeYouSDKApi.LeYoLogin).getString("thirdId"));

        // With a Google account on the device, getThirdId answers with its address.
        shadowOf(android.accounts.AccountManager.get(activity)).addAccount(new android.accounts.Account("p@example.com", "com.google"));
        LeYouSDKApi.getThirdId();
        JSONObject thirdId = reply(LeYouSDKApi.LeYoGetThirdId);
        assertEquals("p@example.com", thirdId.getString("thirdId"));
        // This reply carries no status field, unlike the others.
        assertFalse(thirdId.has("status"));
    }

    @Test
    public void rewardVideoShowsAndRewards() throws Exception {
        init();
        LeYouSDKApi.showRewardVideo();
        JSONObject reward = reply(LeYouSDKApi.LeYoRewardVideo);
        assertEquals(1, reward.getInt("status"));
        // The reward reply carries adRevenue alongside its status.
        assertTrue(reward.has("adRevenue"));
    }

    @Test
    public void paymentsReplyWithProductsAndAnUnpaidPurchase() throws Exception {
        init();
        LeYouSDKApi.initPay();
        assertEquals(1, reply(LeYouSDKApi.LeYoPayInit).getInt("status"));
        // Product ids are passed comma-separated; the unknown id is left out of the products
        // array, so only one entry comes back.
        LeYouSDKApi.getProductInfo("gold_100,unknown");
        JSONArray products = reply(LeYouSDKApi.LeYoProductInfo).getJSONArray("products");
        assertEquals(1, products.length());
        assertEquals("gold_100", products.getJSONObject(0).getString("productId"));
        // productCode carries the currency code.
        assertEquals("USD", products.getJSONObject(0).getString("productCode"));

        LeYouSDKApi.login(1);
        reply(LeYouSDKApi.LeYoLogin);
        LeYouSDKApi.googlePay("{\"productId\":\"gold_100\",\"price\":\"0.99\",\"orderId\":\"g1\",\"total_fee\":99}");
        // With no paid purchase arranged in this test, the pay reply has status -1.
        assertEquals(-1, reply(LeYouSDKApi.LeYoPay).getInt("status"));
    }

    @Test
    public void bindingRepliesAndTheQueriedUidLogsIn() throws Exception {
        init();
        LeYouSDKApi.bindAccount("{\"uid\":\"player-1\",\"thirdId\":\"fb-1\",\"thirdType\":2}");
        assertEquals(1, reply(LeYouSDKApi.LeYoBindAccount).getInt("status"));
        // An empty uid with thirdId fb-1 looks up the binding made above and returns bind true
        // with the bound uid.
        LeYouSDKApi.bindQuery("{\"uid\":\"\",\"thirdId\":\"fb-1\",\"type\":2}");
        JSONObject query = reply(LeYouSDKApi.LeYoBindQuery);
        assertTrue(query.getBoolean("bind"));
        assertEquals("player-1", query.getString("uid"));
        LeYouSDKApi.login(1);
        // After the binding, guest login answers with the bound uid player-1 instead of the device
        // id device-7.
        assertEquals("player-1", reply(LeYouSDKApi.LeYoLogin).getString("uid"));
        LeYouSDKApi.changeBindAccount("{\"uid\":\"player-2\",\"thirdId\":\"fb-1\",\"thirdType\":2}");
        assertEquals(1, reply(LeYouSDKApi.LeYoChangeBindAccount).getInt("status"));
    }

    @Test
    public void eventsReachTheirAnalyticsAndMalformedCallsStaySilent() throws Exception {
        init();
        // params is a JSON string nested inside the JSON argument, hence the double escaping; its
        // fields become the event parameters.
        LeYouSDKApi.firebaseEvent("{\"eventName\":\"level_up\",\"params\":\"{\\\"level\\\":3}\"}");
        LeYouSDKApi.facebookEvent("{\"eventName\":\"fb_level\",\"params\":\"{\\\"level\\\":4}\"}");
        LeYouSDKApi.appFlyerEvent("{\"eventName\":\"af_level\",\"params\":\"{\\\"level\\\":5}\"}");
        // Malformed arguments must send no script: the init below reads the next reply, and it
        // would fail if these calls had queued their own.
        LeYouSDKApi.bindAccount("{");
        LeYouSDKApi.googlePay("not json");
        init();
        // The last entry of each static events list is the event just logged; Firebase holds the
        // number as a long, Facebook as an int, and AppsFlyer in a map.
        Pair<String, android.os.Bundle> firebase = FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1);
        assertEquals("level_up", firebase.first);
        assertEquals(3L, firebase.second.getLong("level"));
        Pair<String, android.os.Bundle> facebook = AppEventsLogger.events.get(AppEventsLogger.events.size() - 1);
        assertEquals("fb_level", facebook.first);
        assertEquals(4, facebook.second.getInt("level"));
        assertEquals("af_level", AppsFlyerLib.events.get(AppsFlyerLib.events.size() - 1).first);
        assertEquals(5, AppsFlyerLib.events.get(AppsFlyerLib.events.size() - 1).second.get("level"));
    }

    @Test
    public void gameRatingShowsAForcedDialog() {
        LeYouSDKApi.gameRating("{\"title\":\"Enjoying it?\",\"message\":\"Rate us\"}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // isCancelable false means the back key does not dismiss the dialog.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void fileAndVersionUtilities() throws Exception {
        File file = File.createTempFile("md5", ".txt");
        Files.write(file.toPath(), "abc".getBytes());
        // The expected value is the lowercase hex MD5 digest of the three bytes written.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtil.getFileMD5(file.getPath()));
        // A missing file yields an empty string rather than an exception.
        assertEquals("", FileUtil.getFileMD5(file.getPath() + ".missing"));
        // Counting the process's open descriptors before and after a call shows that getFileMD5
        // closes what it opens; this relies on /proc, as found on Linux.
        int open = new File("/proc/self/fd").list().length;
        FileUtil.getFileMD5(file.getPath());
        assertEquals(open, new File("/proc/self/fd").list().length);

        FileUtil.copyToClipboard("code-1");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Polls up to 500 times at 10 ms for the clip to appear before reading it.
        for (int i = 0; i < 500 && !clipboard.hasPrimaryClip(); i++) Thread.sleep(10);
        assertEquals("code-1", clipboard.getPrimaryClip().getItemAt(0).getText());

        // Under Robolectric's default English locale, the language is reported as "english".
        assertEquals("english", VersionUtil.getSystemLanguage());
        assertEquals("1.0.0", VersionUtil.getVersion());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void traditionalChineseLanguage() {
        assertEquals("traditional", VersionUtil.getSystemLanguage());
    }
}
