/*
 * Stand-in for the game server (the login, binding and payment hosts in one), not the real
 * service. It runs on loopback and reverses CryptoUtils: the X-LEYO-AUTH header is
 * RSA(secret)__Base64(nonce)__data__timestamp, the secret is decrypted with the private key kept
 * beside this file, and encrypted_data with that secret and nonce. Every answer is encrypted the
 * same way and signed as CryptoUtils.verifySignature expects. Users, bindings and orders are kept
 * in memory; a request it can't serve gets a non-200 status with a message.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import sdk.util.AesCipher;
import sdk.util.Base64Utils;
import sdk.util.HashUtils;

public class GameServer {
    private final String salt;
    private final PrivateKey privateKey;
    private HttpServer server;
    private final AtomicInteger ids = new AtomicInteger(1000);

    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();     // uid -> user
    private final Map<String, JSONObject> bindings = new ConcurrentHashMap<>();  // third_id -> binding
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();    // order_id -> order

    /**
     * salt is the app key the game signs with (SDKManager.init's appKey).
     */
    public GameServer(String salt) throws Exception {
        this.salt = salt;
        String pem;
        try (InputStream in = GameServer.class.getResourceAsStream("server_private_key.pem")) {
            pem = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decode(body)));
    }

    /**
     * Listens on 127.0.0.1 (port 0 picks a free one) and returns the base URL to point the app at.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JSONObject getOrder(String orderId) {
        return orders.get(orderId);
    }

    private static final class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject response = new JSONObject();
        try {
            String[] auth = exchange.getRequestHeaders().getFirst("X-LEYO-AUTH").split("__", 4);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            String secret = new String(rsa.doFinal(Base64Utils.decode(auth[0])), StandardCharsets.UTF_8);
            String nonce = new String(Base64Utils.decode(auth[1]), StandardCharsets.UTF_8);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = new JSONObject(AesCipher.decrypt(new JSONObject(body).getString("encrypted_data"), secret, nonce));

            JSONObject result;
            try {
                result = serve(exchange.getRequestURI().getPath(), request);
            } catch (JSONException e) {
                throw new Refused(400, "bad request: " + e.getMessage());
            }
            JSONObject data = new JSONObject().put("encrypted_data", AesCipher.encrypt(result.toString(), secret, nonce));
            long timestamp = System.currentTimeMillis() / 1000;
            String appId = exchange.getRequestHeaders().getFirst("X-LEYO-APP-ID");
            String version = exchange.getRequestHeaders().getFirst("X-LEYO-VERSION");
            response.put("status", 200).put("message", "success").put("timestamp", timestamp).put("data", data)
                    .put("sign", HashUtils.hash(appId + nonce + data + timestamp + version + salt));
        } catch (Refused e) {
            putError(response, e.status, e.getMessage());
        } catch (Exception e) {
            putError(response, 401, "unauthorized request: " + e);
        }
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void putError(JSONObject response, int status, String message) {
        try {
            response.put("status", status).put("message", message).put("timestamp", System.currentTimeMillis() / 1000);
        } catch (JSONException ignored) {
        }
    }

    private JSONObject serve(String path, JSONObject request) throws JSONException, Refused {
        switch (path) {
            case "/api/v2.index/token":
                return login(request);
            case "/api/v2.index/bind":
                return bind(request, false);
            case "/api/v2.index/changeBind":
                return bind(request, true);
            case "/api/v2.index/bindQuery":
                return queryBind(request);
            case "/api/v2.payment/createOrder":
                return createOrder(request);
            case "/api/v2.payment/verifyOrder":
                return verifyOrder(request);
            case "/api/v2.payment/failOrder":
                return order(request).put("state", "failed").put("fail_msg", request.optString("fail_msg"))
                        .put("fail_status", request.optString("status"));
            case "/api/v2.payment/cost":
                return order(request).put("state", "consumed");
            default:
                throw new Refused(404, "no such api: " + path);
        }
    }

    // The same uid always gets the same userid; every login gets a new token.
    private JSONObject login(JSONObject request) throws JSONException, Refused {
        String uid = request.getString("uid");
        if (uid.isEmpty()) throw new Refused(400, "uid is empty");
        JSONObject user = users.computeIfAbsent(uid, k -> {
            try {
                return new JSONObject().put("userid", String.valueOf(ids.incrementAndGet())).put("is_ban", 0);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        return new JSONObject(user.toString()).put("token", UUID.randomUUID().toString())
                .put("cur_time", System.currentTimeMillis() / 1000);
    }

    private JSONObject user(JSONObject request) throws JSONException, Refused {
        for (JSONObject user : users.values()) {
            if (user.getString("userid").equals(request.getString("user_id"))) return user;
        }
        throw new Refused(403, "user not logged in");
    }

    // A third id belongs to one uid: bind refuses one bound elsewhere, change moves it.
    private JSONObject bind(JSONObject request, boolean change) throws JSONException, Refused {
        String uid = request.getString("uid");
        String thirdId = request.getString("third_id");
        JSONObject bound = bindings.get(thirdId);
        if (!change && bound != null && !bound.getString("uid").equals(uid)) {
            throw new Refused(409, "third id " + thirdId + " is already bound to another account");
        }
        JSONObject binding = new JSONObject().put("uid", uid).put("third_id", thirdId)
                .put("third_type", request.getInt("third_type"));
        bindings.put(thirdId, binding);
        return new JSONObject(binding.toString()).put("bind", true);
    }

    // By third id when one is given, else by uid.
    private JSONObject queryBind(JSONObject request) throws JSONException {
        String thirdId = request.optString("third_id");
        String uid = request.optString("uid");
        for (JSONObject binding : bindings.values()) {
            if (thirdId.isEmpty() ? binding.getString("uid").equals(uid) : binding.getString("third_id").equals(thirdId)) {
                return new JSONObject(binding.toString()).put("bind", true);
            }
        }
        return new JSONObject().put("bind", false).put("uid", uid).put("third_id", thirdId)
                .put("third_type", request.optInt("type"));
    }

    private JSONObject createOrder(JSONObject request) throws JSONException, Refused {
        user(request);
        String orderId = "GS" + ids.incrementAndGet();
        JSONObject order = new JSONObject(request.toString()).put("order_id", orderId).put("state", "created");
        orders.put(orderId, order);
        return new JSONObject().put("order_id", orderId);
    }

    private JSONObject order(JSONObject request) throws JSONException, Refused {
        user(request);
        JSONObject order = orders.get(request.getString("order_id"));
        if (order == null) throw new Refused(404, "order not found: " + request.getString("order_id"));
        return order;
    }

    // The purchase must carry this order as its account id and be of the ordered product.
    private JSONObject verifyOrder(JSONObject request) throws JSONException, Refused {
        JSONObject order = order(request);
        JSONObject purchase = new JSONObject(request.getString("data_json"));
        JSONObject result = new JSONObject().put("order_id", order.getString("order_id"));
        if (!purchase.optString("obfuscatedAccountId").equals(order.getString("order_id"))
                || !purchase.optString("productId").equals(order.getString("product_id"))) {
            return result.put("state", 0);
        }
        order.put("state", "paid");
        // Play marks a tester's purchase with purchaseType 0.
        return result.put("state", 1).put("pay_amount", order.getDouble("amount"))
                .put("is_test", purchase.optInt("purchaseType", -1) == 0 ? 1 : 0);
    }
}
