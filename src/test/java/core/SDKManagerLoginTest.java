/*
 * Robolectric tests drive SDKManager.login through guest, Facebook and Google login types against
 * a GameServer whose base URL is published in the game.server.url system property. Each test
 * resets the GameSdk singleton by reflection and calls login through a helper that stores
 * whichever callback fires. The helper await then idles the main looper until an answer arrives.
 * Facebook and Google screens are answered by passing their recorded request code back into
 * handleActivityResult. Failures are checked as their code and message joined by one space.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import gameserver.GameServer;
import listener.LoginCallback;
import listener.ThirdPartyLoginCallback;
import login.GoogleSignInHelper;
import loginmodel.LoginParams;
import sdk.GameSdk;
import sdk.model.LoginResult;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerLoginTest {
    private GameServer server;
    private Activity activity;
    /**
     * Written by the callback passed in login, which clears both fields before each call so await
     * only sees the answer to the latest login.
     */
    private LoginResult result;
    private String failure;

    @Before
    public void setUp() throws Exception {
        // The key here must match the app key given to init; failuresReachOnLoginFailed shows that
        // a different key ends in a check sign failure.
        server = new GameServer("app-key");
        // start(0) returns the base URL, and the SDK is pointed at it through this property; tests
        // later change the property to reach other servers.
        System.setProperty("game.server.url", server.start(0));
        // Clearing the private static instance field resets the GameSdk singleton, so each test
        // starts without an earlier test's instance.
        Field instance = GameSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Clears any Facebook access token a previous test left set.
        AccessToken.setCurrentAccessToken(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Removing the property keeps later tests from reaching this stopped server.
        System.clearProperty("game.server.url");
    }

    /**
     * As the tests use it, type 1 is guest, 2 is Facebook and 4 is Google; for Google, thirdId is
     * passed as the client id.
     */
    private void login(int type, String thirdId) {
        result = null;
        failure = null;
        LoginParams params = new LoginParams.Builder().setLoginType(type).setThirdId(thirdId).build();
        SDKManager.getInstance().login(params, new LoginCallback() {
            @Override
            public void onLoginSuccess(LoginResult loginResult) {
                result = loginResult;
            }

            @Override
            public void onLoginFailed(int code, String message) {
                // Joined as code, space, message so one string can be compared, for example "-1
                // sdk not initialized".
                failure = code + " " + message;
            }
        });
    }

    /**
     * Polls up to 1000 times, idling the main looper to run posted callbacks and sleeping 10 ms
     * for background work, which is about ten seconds at most, then fails with "no answer".
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 1000 && result == null && failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", result != null || failure != null);
    }

    @Test
    public void guestLoginUsesTheDeviceIdAndKeepsTheUserId() throws Exception {
        SDKManager.getInstance().init(activity, "app", "app-key", null);
        // Guest login reports this ANDROID_ID as the uid.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        login(1, "");
        await();
        assertEquals("device-1", result.getUid());
        String userId = result.getUserId();
        assertTrue(!userId.isEmpty() && !result.getToken().isEmpty());
        // A second guest login from the same device must map to the same server userId.
        login(1, "");
        await();
        assertEquals(userId, result.getUserId());
    }

    @Test
    public void facebookLoginGoesThroughTheLoginScreen() throws Exception {
        SDKManager.getInstance().init(activity, "app", "app-key", null);
        ShadowActivity shadow = shadowOf(activity);
        login(2, "");
        // A Facebook login starts a login screen for a result rather than answering at once, so
        // its request code is read from the recorded intent.
        ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
        assertEquals(LoginManager.LOGIN_ACTION, screen.intent.getAction());
        // A cancelled screen with no data must end in onLoginFailed with code -1.
        SDKManager.getInstance().handleActivityResult(screen.requestCode, Activity.RESULT_CANCELED, null);
        await();
        assertTrue(failure.startsWith("-1"));

        login(2, "");
        // Each login starts a new screen, and taking the next started activity gives this second
        // login's request code.
        screen = shadow.getNextStartedActivityForResult();
        // The user id extra in the result becomes both uid and thirdId.
        Intent ok = new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-42");
        SDKManager.getInstance().handleActivityResult(screen.requestCode, Activity.RESULT_OK, ok);
        await();
        assertEquals("fb-42", result.getUid());
        assertEquals("fb-42", result.getThirdId());
    }

    @Test
    public void googleLoginUsesTheDeviceAccountAndRemembersIt() throws Exception {
        SDKManager.getInstance().init(activity, "app", "app-key", null);
        login(4, "");
        await();
        // An empty thirdId fails with "client id is empty"; with a client id but no device
        // account, the login fails with "no Google account" instead.
        assertTrue(failure, failure.contains("client id is empty"));
        login(4, "client-id");
        await();
        assertTrue(failure, failure.contains("no Google account"));

        AccountManager accounts = AccountManager.get(activity);
        Account account = new Account("player@example.com", "com.google");
        // A com.google account on the device is picked up as the third-party id.
        shadowOf(accounts).addAccount(account);
        login(4, "client-id");
        await();
        assertEquals("player@example.com", result.getThirdId());
        // The account is removed, yet the next login still returns it as uid, so the address must
        // have been remembered from the earlier success.
        accounts.removeAccountExplicitly(account);
        login(4, "client-id");
        await();
        assertEquals("player@example.com", result.getUid());
    }

    @Test
    public void failuresReachOnLoginFailed() throws Exception {
        login(1, "");
        await();
        // Before any init in this test, the expected answer is "-1 sdk not initialized".
        assertEquals("-1 sdk not initialized", failure);

        SDKManager.getInstance().init(activity, "app", "app-key", null);
        // An empty ANDROID_ID gives an empty uid, which comes back as code 400.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        login(1, "");
        await();
        assertEquals("400 uid is empty", failure);

        // Initialising with a key other than the server's ends in "-1 check sign fail".
        SDKManager.getInstance().init(activity, "app", "another-key", null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        login(1, "");
        await();
        assertEquals("-1 check sign fail", failure);

        MockWebServer unreadable = new MockWebServer();
        // A bare status 200 with no other fields must still reach onLoginFailed with -1, since
        // await fails if no callback fires.
        unreadable.enqueue(new MockResponse().setBody("{\"status\":200}"));
        // The trailing slash of MockWebServer's root URL is removed before it becomes the base
        // URL.
        System.setProperty("game.server.url", unreadable.url("/").toString().replaceFirst("/$", ""));
        login(1, "");
        await();
        assertTrue(failure, failure.startsWith("-1 "));
        unreadable.shutdown();
    }

    @Test
    public void googleSignInHelperGetsTheSignInScreensAccount() {
        // A one-slot array lets the anonymous callback write a value the test can read; success
        // and failure both write to it.
        String[] account = new String[1];
        GoogleSignInHelper.getInstance().login(activity, new ThirdPartyLoginCallback() {
            public void onLoginSuccess(String accountId) { account[0] = accountId; }
            public void onLoginFailed(String message) { account[0] = message; }
        });
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        Intent ok = new Intent().putExtra("id", "g-7");
        // The sign-in screen's result is routed through SDKManager.handleActivityResult. No looper
        // idling comes before the assert, so the helper's callback is expected to run during that
        // call.
        SDKManager.getInstance().handleActivityResult(screen.requestCode, Activity.RESULT_OK, ok);
        assertEquals("g-7", account[0]);
    }
}
