/*
 * Robolectric tests post JSON through HttpClient to a MockWebServer, with the test itself as the
 * callback that records "ok: " or "failed: " answers. They check that a header with non-ASCII text
 * is sent as given. They also check that error statuses and a body cut off mid-response reach
 * onFailure, and that an error response leaves its connection free for reuse.
 */
package sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest implements HttpClient.ResponseCallback<String> {
    private final MockWebServer server = new MockWebServer();
    private String answer;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String post(HashMap<String, String> headers) throws InterruptedException {
        answer = null;
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).post(server.url("/api").toString(), "{}", headers, this);
        // Idles the main looper between 10 ms sleeps, since callbacks may be posted to it; after
        // about five seconds it gives up and returns null.
        for (int i = 0; i < 500 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer;
    }

    @Test
    public void nonAsciiHeaderIsSentAsGiven() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-LEYO-APP-ID", "Zoë's game");
        assertEquals("ok: ok", post(headers));
        assertEquals("Zoë's game", server.takeRequest().getHeader("X-LEYO-APP-ID"));
    }

    /** Each failure reaches onFailure; an error status leaves its connection free for the next request. */
    @Test
    public void errorStatusAndCutBodyReachOnFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        // The failure text begins with the response's string form, which shows its protocol and
        // code.
        assertTrue(post(null).startsWith("failed: Response{protocol=http/1.1, code=500"));
        assertTrue(post(null).startsWith("failed: "));
        server.takeRequest();
        // Sequence number 1 means the second request was the second one on the same connection, so
        // the first error response had released it.
        assertEquals(1, server.takeRequest().getSequenceNumber());

        // DISCONNECT_DURING_RESPONSE_BODY cuts the socket partway through the body, so reading it
        // fails with "unexpected end of stream".
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"data\":\"a long enough body\"}")
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertEquals("failed: unexpected end of stream", post(null));
    }

    public void onSuccess(String result) { answer = "ok: " + result; }
    public void onFailure(String error) { answer = "failed: " + error; }
}
