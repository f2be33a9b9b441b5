/*
 * Drives BindManager against a local GameServer, with each call's answer caught by Recorder and
 * collected by await. The test binds a third-party id, queries it, sees a second account refused,
 * moves the binding with changeBindAccount and finally sees a request refused once the signing
 * salt no longer matches the server's. Each step must finish before the next starts, since they
 * share the server's binding state and the single answer field.
 */
package bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bindcallback.BindListener;
import bindcallback.BindQueryListener;
import bindmodel.BindParams;
import bindmodel.BindQueryParams;
import bindmodel.BindQueryResult;
import gameserver.GameServer;
import sdk.GameSdk;
import sdk.network.CryptoUtils;

@RunWith(RobolectricTestRunner.class)
public class BindManagerTest {
    private Object answer;

    /**
     * One recorder serves both listener types: success stores "ok" or the query result, failure
     * stores the code and message joined by a space.
     */
    private class Recorder implements BindListener, BindQueryListener {
        public void onSuccess() { answer = "ok"; }
        public void onSuccess(BindQueryResult r) { answer = r; }
        public void onFailed(String err, String msg) { answer = err + " " + msg; }
    }

    /**
     * Polls up to 200 times, 50 ms apart, about ten seconds, idling the main looper so posted
     * callbacks run; the answer is cleared for the next call, and null comes back on timeout.
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 200 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Object a = answer;
        answer = null;
        return a;
    }

    private static BindParams bind(String uid, String thirdId) {
        return new BindParams.Builder().setUid(uid).setThirdId(thirdId).setThirdType(2).build();
    }

    private BindQueryResult query(String thirdId) throws InterruptedException {
        BindManager.getInstance().queryBind(new BindQueryParams.Builder().setUid("")
                .setThirdId(thirdId).setType(2).build(), new Recorder());
        return (BindQueryResult) await();
    }

    @Test
    public void bindQueryRefuseAndChange() throws Exception {
        // Points game.server.url at a GameServer started with salt "salt" before the SDK is
        // initialised.
        System.setProperty("game.server.url", new GameServer("salt").start(0));
        GameSdk.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), "app");
        // The client signs with the server's salt, so the requests before the salt is changed pass
        // the server's check.
        CryptoUtils.setSigningSalt("salt");
        BindManager bm = BindManager.getInstance();

        bm.bindAccount(bind("u1", "fb1"), new Recorder());
        assertEquals("ok", await());
        BindQueryResult r = query("fb1");
        assertEquals("true u1 fb1 2", r.isBound() + " " + r.getUid() + " " + r.getThirdId() + " " + r.getThirdType());
        assertFalse(query("fb2").isBound());

        // fb1 is already bound to u1, so binding it to u2 must fail with code 409.
        bm.bindAccount(bind("u2", "fb1"), new Recorder());
        assertEquals("409 third id fb1 is already bound to another account", await());

        bm.changeBindAccount(bind("u2", "fb1"), new Recorder());
        assertEquals("ok", await());
        assertEquals("u2", query("fb1").getUid());

        // With a salt the server does not share, even a query that gives only the third id must
        // fail with code -1.
        CryptoUtils.setSigningSalt("other");
        bm.queryBind(new BindQueryParams.Builder().setThirdId("fb1").build(), new Recorder());
        assertEquals("-1 check sign fail", await());
    }
}
