/*
 * Robolectric tests for PayManager and ServerPurchaseManager run a guest login in setUp. They then
 * connect to the store, query products, buy, and follow each order's state on GameServer. The test
 * class implements every callback interface, and each method stores its answer in one field that
 * await polls and then clears, so a second answer before await would overwrite the first. The
 * static paid flag on BillingClient decides whether a launched purchase flow ends paid or
 * cancelled. Helpers read store purchases, the locally stored order list and server order state.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryPurchasesParams;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import billing.BillingManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import core.SDKManager;
import gameserver.GameServer;
import listener.LoginCallback;
import loginmodel.LoginParams;
import paycallback.PurchaseResultListener;
import paymodel.PurchaseResult;
import purchase.ServerPurchaseManager;
import sdk.callback.ListResultCallback;
import sdk.callback.PurchaseCallback;
import sdk.callback.VoidResultCallback;
import sdk.model.LoginResult;
import util.LocalStorage;

// The test is every callback: each answer lands in `answer`.
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest implements LoginCallback, VoidResultCallback, ListResultCallback, PurchaseCallback,
        PurchaseResultListener {
    private GameServer server;
    private Activity activity;
    /**
     * Set by whichever callback fires, then returned and cleared by await; strings beginning
     * "failed: " carry a failure message.
     */
    private Object answer;

    @Before
    public void setUp() throws Exception {
        server = new GameServer("app-key");
        System.setProperty("game.server.url", server.start(0));
        // Resets the store connection singleton and the paid flag, so state from another test does
        // not carry over.
        setStatic(BillingManager.class, "instance", null);
        setStatic(BillingClient.class, "paid", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(activity, "app", "app-key", null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SDKManager.getInstance().login(new LoginParams.Builder().setLoginType(1).build(), this);
        // A guest login must succeed before any payment test runs.
        assertTrue(await() instanceof LoginResult);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("game.server.url");
    }

    @Test
    public void initConnectsAndProductInfoComesFromTheStore() throws Exception {
        PayManager.getInstance().queryProducts(List.of("gold_100"), this);
        // Querying before init has connected the store must fail.
        assertTrue(((String) await()).startsWith("failed"));
        // no_such_product is dropped from the store's answer, leaving one product.
        List<ProductDetails> products = connect("gold_100", "no_such_product");
        assertEquals(1, products.size());
        assertEquals("gold_100", products.get(0).getProductId());
        assertEquals("$0.99", products.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice());
        assertEquals("USD", products.get(0).getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
    }

    @Test
    public void purchaseEndsPaidCancelledOrFailed() throws Exception {
        connect("gold_100");
        // From here on, a launched purchase flow ends paid.
        setStatic(BillingClient.class, "paid", true);
        PurchaseResult paid = (PurchaseResult) buy("gold_100");
        String orderId = paid.getOrderId();
        assertEquals(0.99, paid.getPayAmount(), 0);
        assertTrue(paid.isTest());
        // Consumption finishes after the purchase callback, so the test polls the server state
        // instead of checking it at once.
        until(() -> "consumed".equals(state(orderId)));
        // A consumed purchase leaves no purchase in the store and no locally stored order.
        assertEquals(0, storeSize());
        assertEquals("[]", localOrders());

        setStatic(BillingClient.class, "paid", false);
        assertEquals("cancel", buy("gold_100"));
        // Order ids are GS followed by a number, and the next order takes the next number; for
        // example, GS41 is followed by GS42.
        String cancelled = "GS" + (Integer.parseInt(orderId.substring(2)) + 1);
        until(() -> "failed".equals(state(cancelled)));
        // A cancelled purchase is reported to the server as failed, with fail_status -1.
        assertEquals("-1", server.getOrder(cancelled).getString("fail_status"));

        // gold_500 was not among the connected products, so its purchase fails with code -102.
        assertTrue(((String) buy("gold_500")).startsWith("failed: code: -102 ,msg: "));
    }

    @Test
    public void failedVerificationStaysStoredUntilChecked() throws Exception {
        connect("gold_100");
        setStatic(BillingClient.class, "paid", true);
        String url = System.getProperty("game.server.url");
        PayManager.getInstance().purchase(params("gold_100"), this);
        // The order has already reached the server when the URL is switched, as the created state
        // below shows. The socket closes on leaving the block, so the later verification goes to a
        // local port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("game.server.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        assertTrue(((String) await()).startsWith("failed"));
        // The unverified order is kept in local storage as a JSON array of objects that each carry
        // order_id.
        String orderId = new JSONArray(localOrders()).getJSONObject(0).getString("order_id");
        assertEquals("created", state(orderId));

        System.setProperty("game.server.url", url);
        // With the working URL restored, rechecking verifies the stored order, the server marks it
        // paid, and the local list empties.
        ServerPurchaseManager.getInstance().checkLocalOrders();
        until(() -> "[]".equals(localOrders()));
        assertEquals("paid", state(orderId));
    }

    @Test
    public void unreadableOrderReplyReachesOnFailed() throws Exception {
        MockWebServer unreadable = new MockWebServer();
        unreadable.enqueue(new MockResponse().setBody("{\"status\":200}"));
        System.setProperty("game.server.url", unreadable.url("/").toString().replaceFirst("/$", ""));
        // A reply without the expected fields must reach onFailed rather than leave await waiting.
        ServerPurchaseManager.getInstance().createOrder("gold_100", 0.99, "", this);
        assertTrue(((String) await()).startsWith("failed: "));
        unreadable.shutdown();
    }

    @Test
    public void unconsumedPurchaseIsCompletedAtTheNextConnection() throws Exception {
        List<ProductDetails> products = connect("gold_100");
        ServerPurchaseManager.getInstance().createOrder("gold_100", 0.99, "", this);
        // createOrder answers through onSuccess(String) with the new order id.
        String orderId = (String) await();
        // A paid flow whose result the app never handled, as if it had died meanwhile.
        setStatic(BillingClient.class, "paid", true);
        BillingClient.newBuilder(activity).setListener((r, l) -> { }).build().launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setObfuscatedAccountId(orderId).setObfuscatedProfileId("")
                        .setProductDetailsParamsList(List.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(products.get(0)).build())).build());
        assertEquals(1, storeSize());

        // Resetting the singleton and calling init again gives a fresh connection. That connection
        // finds the open purchase, completes its order and consumes it.
        setStatic(BillingManager.class, "instance", null);
        PayManager.getInstance().init(activity, this);
        until(() -> storeSize() == 0);
        assertEquals("paid", state(orderId));
        assertEquals("[]", localOrders());
    }

    /**
     * Initialises the store connection and expects "ok", then queries the given ids and returns
     * the store's product list.
     */
    private List<ProductDetails> connect(String... productIds) throws Exception {
        PayManager.getInstance().init(activity, this);
        assertEquals("ok", await());
        PayManager.getInstance().queryProducts(List.of(productIds), this);
        return (List<ProductDetails>) await();
    }

    private static PurchaseParams params(String productId) {
        return new PurchaseParams.Builder().setProductId(productId).setPrice(0.99).setExtra("{}").build();
    }

    private Object buy(String productId) throws Exception {
        PayManager.getInstance().purchase(params(productId), this);
        return await();
    }

    /**
     * Uses a throwaway client and reads the size straight after the call, so queryPurchasesAsync
     * must answer synchronously here; -1 would show that it did not.
     */
    private int storeSize() {
        int[] size = {-1};
        BillingClient.newBuilder(activity).setListener((r, l) -> { }).build().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("inapp").build(), (r, l) -> size[0] = l.size());
        return size[0];
    }

    private String localOrders() {
        return LocalStorage.getString(activity, "leyo_and_local_orders");
    }

    private String state(String orderId) {
        // optString gives an empty string when the order has no state.
        return server.getOrder(orderId).optString("state");
    }

    /**
     * Polls up to 1000 times with looper idling and a 10 ms sleep, then asserts the condition one
     * last time.
     */
    private void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    private Object await() throws InterruptedException {
        until(() -> answer != null);
        Object result = answer;
        answer = null;
        return result;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public void onLoginSuccess(LoginResult result) { answer = result; }
    /**
     * Every failure callback uses the same "failed: " prefix, so tests can check any failure with
     * startsWith.
     */
    public void onLoginFailed(int code, String message) { answer = "failed: " + message; }
    public void onSuccess() { answer = "ok"; }
    public void onSuccess(List result) { answer = result; }
    public void onSuccess(String orderId) { answer = orderId; }
    public void onFailed(String error) { answer = "failed: " + error; }
    public void onPurchaseSuccess(PurchaseResult result) { answer = result; }
    public void onPurchaseFailed(String message) { answer = "failed: " + message; }
    public void onPurchaseCancel() { answer = "cancel"; }
}
