/*
 * Talks to the payment server about purchases and keeps a local list of purchases waiting to be
 * verified. Each server call (createOrder, failOrder, consumeOrder, verifyOrder) first checks that
 * the SDK is initialized and the user is logged in, then builds a JSON body, signs a fresh random
 * key, nonce and timestamp, encrypts the body with that signature and key, and posts it with
 * matching headers. Only createOrder and verifyOrder read the reply: they check its status and
 * signature, decrypt it and report to the caller's callback. saveLocalOrders, checkLocalOrders and
 * deleteLocalOrders share one JSON array string in LocalStorage, and checkLocalOrders removes each
 * entry once verifyOrder reports onPaid for it.
 */
package purchase;

import android.content.Context;
import android.text.TextUtils;

import sdk.callback.PurchaseCallback;
import sdk.callback.VerifyCallback;

import java.util.HashMap;

import login.GameServerLogin;

import sdk.network.CryptoUtils;
import sdk.network.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.GameSdk;

import util.LocalStorage;
import util.Logger;

/**
 * Holds no state besides the shared instance, so each call works only from its arguments, GameSdk,
 * GameServerLogin and LocalStorage.
 */
public class ServerPurchaseManager {
    private static ServerPurchaseManager instance;

    /**
     * Creates the instance on a call that finds it null and returns the stored one after that.
     */
    public static ServerPurchaseManager getInstance() {
        if (instance == null) {
            synchronized (ServerPurchaseManager.class) {
                instance = new ServerPurchaseManager();
            }
        }
        return instance;
    }

    /**
     * Requests an order id from the server for a product. The callback gets onSuccess with that
     * id. It gets onFailed when the SDK is not initialized, the user is not logged in, the request
     * fails, the status is not 200, the response signature does not check, or the response can't
     * be read. The callback may be null.
     */
    public void createOrder(String product_id, double amount, String extra_info, PurchaseCallback callback) {
        // The SDK check runs before the login check, so an uninitialized SDK reports "sdk not
        // initialized" even when no user is logged in.
        if (!GameSdk.getInstance().isInitialized()) {
            Logger.error("sdk not initialized");
            notifyFailed("sdk not initialized",callback);
            return;
        }

        if (!GameServerLogin.getInstance().isLoggedIn()) {
            Logger.error("user not login");
            notifyFailed("user not login",callback);
            return;
        }

        // An exception while building or sending the request is only printed here, and the
        // callback gets no call for it.
        try {
            Context context = GameSdk.getInstance().getContext();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", GameSdk.getInstance().getUid());
            jsonObject.put("user_id", GameServerLogin.getInstance().getUserId());
            // The amount is sent as given, with the currency code fixed on the next line.
            jsonObject.put("amount", amount);
            jsonObject.put("amount_code", "USD");
            jsonObject.put("product_id", product_id);
            jsonObject.put("pay_type", 3);
            jsonObject.put("package", context.getPackageName());
            jsonObject.put("extra_info", extra_info);

            // A new 16-character nonce, a timestamp in whole seconds and a random key are made for
            // each request. The signature built from them goes into the headers and, with the key,
            // encrypts the body.
            String noncestr = CryptoUtils.randomString(16);
            long timestamp = System.currentTimeMillis() / 1000;

            String key = CryptoUtils.randomNonce();
            // Final so the response callback can capture it. The reply is decrypted with this same
            // signature and key, so both must stay the ones used for the request.
            final String sign = CryptoUtils.signature(key, noncestr, timestamp);

            // The first argument names the action in the headers; each of the four server calls
            // passes its own name here.
            HashMap headers = CryptoUtils.buildHeaders("createOrder", sign, key, noncestr, timestamp);
            String text = jsonObject.toString();
            String body = CryptoUtils.encryptBody(text, sign, key);

            // The post returns at once, and the result arrives later through one of the two
            // callback methods below.
            HttpClient.getInstance(context).post("https://data.acme.example/api/v2.payment/createOrder", body, headers, new HttpClient.ResponseCallback() {

                @Override
                public void onSuccess(Object result) {
                    String responseData = (String) result;
                    try {
                        JSONObject response = new JSONObject(responseData);
                        int status = response.getInt("status");
                        // Only status 200 is decoded. For any other status the server's message
                        // goes to onFailed, and a reply without a message throws and is reported
                        // through the catch below.
                        if (status == 200) {
                            // The reply's signature is checked with this request's key before
                            // anything is decrypted, so a reply that fails the check yields "check
                            // sign fail".
                            if (CryptoUtils.verifySignature(response, key)) {
                                String decrypt = CryptoUtils.decryptBody(response, sign, key);
                                Logger.info("AcmeServerPurchase createOrder decrypt\n" + decrypt);

                                JSONObject orderData = new JSONObject(decrypt);
                                // A decrypted reply without order_id throws JSONException, which
                                // the catch turns into onFailed with the exception message.
                                String order_id = orderData.getString("order_id");
                                if (callback != null) {
                                    callback.onSuccess(order_id);
                                }
                            } else {
                                notifyFailed("check sign fail",callback);
                            }
                        } else {
                            notifyFailed(response.getString("message"),callback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyFailed(e.getMessage(),callback);
                    }
                }

                @Override
                public void onFailure(String error) {
                    // The transport error text is forwarded to the callback unchanged.
                    Logger.error("AcmeServerPurchase createOrder\n" + error);
                    notifyFailed(error,callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a failed purchase to the server without a callback. The reply, or the transport
     * error, is only logged, and both precondition failures log and return silently.
     */
    public void failOrder(String pack_name,String order_id,String msg) {
        if (!GameSdk.getInstance().isInitialized()) {
            Logger.error("sdk not initialized");
            return;
        }

        if (!GameServerLogin.getInstance().isLoggedIn()) {
            Logger.error("user not login");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", pack_name);
            jsonObject.put("order_id", order_id);
            jsonObject.put("fail_msg", msg);
            jsonObject.put("uid", GameSdk.getInstance().getUid());
            jsonObject.put("user_id", GameServerLogin.getInstance().getUserId());
            jsonObject.put("order_id", order_id);

            String noncestr = CryptoUtils.randomString(16);
            long timestamp = System.currentTimeMillis() / 1000;
            String key = CryptoUtils.randomNonce();

            final String sign = CryptoUtils.signature(key, noncestr, timestamp);

            // "failOrderEvent" is the header action name for this call.
            HashMap headers = CryptoUtils.buildHeaders("failOrderEvent", sign, key, noncestr, timestamp);
            String text = jsonObject.toString();
            String body = CryptoUtils.encryptBody(text, sign, key);

            HttpClient.getInstance(GameSdk.getInstance().getContext()).post("https://data.acme.example/api/v2.payment/failOrder", body, headers, new HttpClient.ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    String responseData = (String) result;
                    Logger.info("AcmeServerPurchase failOrderEvent\n" + responseData);
                }

                @Override
                public void onFailure(String error) {
                    Logger.error("AcmeServerPurchase failOrderEvent\n" + error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server an order is consumed. Like failOrder, it takes no callback and only logs
     * the reply or the error.
     */
    public void consumeOrder(String product_no) {
        if (!GameSdk.getInstance().isInitialized()) {
            Logger.error("sdk not initialized");
            return;
        }

        if (!GameServerLogin.getInstance().isLoggedIn()) {
            Logger.error("user not login");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", GameSdk.getInstance().getUid());
            jsonObject.put("user_id", GameServerLogin.getInstance().getUserId());
            // The argument is sent under the order_id key.
            jsonObject.put("order_id", product_no);

            String noncestr = CryptoUtils.randomString(16);
            long timestamp = System.currentTimeMillis() / 1000;

            String key = CryptoUtils.randomNonce();
            final String sign = CryptoUtils.signature(key, noncestr, timestamp);

            HashMap headers = CryptoUtils.buildHeaders("consume", sign, key, noncestr, timestamp);
            String text = jsonObject.toString();
            String body = CryptoUtils.encryptBody(text, sign, key);

            HttpClient.getInstance(GameSdk.getInstance().getContext()).post("https://data.acme.example/api/v2.payment/cost", body, headers, new HttpClient.ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    String responseData = (String) result;
                    Logger.info("AcmeServerPurchase consume\n" + responseData);
                }

                @Override
                public void onFailure(String error) {
                    Logger.error("AcmeServerPurchase consume\n" + error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to verify a purchase. data_json and sign are the purchase data and its
     * signature, placed unchanged in the body. The result arrives through onPaid or
     * onFailed, and the callback may be null.
     */
    public void verifyOrder(String product_no,String order_id,String data_json,String sign,VerifyCallback callback) {

        if (!GameSdk.getInstance().isInitialized()) {
            Logger.error("sdk not initialized");
            notifyVerifyFailed("sdk not initialized",callback);
            return;
        }

        if (!GameServerLogin.getInstance().isLoggedIn()) {
            Logger.error("user not login");
            notifyVerifyFailed("user not login",callback);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", GameSdk.getInstance().getUid());
            jsonObject.put("user_id", GameServerLogin.getInstance().getUserId());
            jsonObject.put("data_json", data_json);
            jsonObject.put("order_id", order_id);
            jsonObject.put("sign", sign);

            String noncestr = CryptoUtils.randomString(16);
            long timestamp = System.currentTimeMillis() / 1000;
            String key = CryptoUtils.randomNonce();

            // Named requestSign because the parameter sign is the purchase signature sent in the
            // body. This one signs and encrypts the request and decrypts the reply.
            final String requestSign = CryptoUtils.signature(key, noncestr, timestamp);

            HashMap headers = CryptoUtils.buildHeaders("verifyOrder", requestSign, key, noncestr, timestamp);
            String text = jsonObject.toString();
            String body = CryptoUtils.encryptBody(text, requestSign, key);

            HttpClient.getInstance(GameSdk.getInstance().getContext()).post("https://data.acme.example/api/v2.payment/verifyOrder", body, headers, new HttpClient.ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    String responseData = (String) result;
                    try {
                        JSONObject response = new JSONObject(responseData);
                        int status = response.getInt("status");
                        // message is read before status is checked, so a response without it
                        // throws even on 200. That exception is reported through onFailed.
                        String message = response.getString("message");

                        if (status == 200) {
                            if (CryptoUtils.verifySignature(response, key)) {

                                String decrypt = CryptoUtils.decryptBody(response, requestSign, key);
                                Logger.info("AcmeServerPurchase verifyOrder decrypt\n" + decrypt);

                                JSONObject orderData = new JSONObject(decrypt);

                                // Only state 1 leads to onPaid. Any other value reports "order
                                // check sign fail".
                                int state = orderData.getInt("state");
                                if (state == 1) {
                                    // The order_id given to onPaid comes from the decrypted reply,
                                    // not from the argument, while product_no is the one passed
                                    // into this method.
                                    String order_id = orderData.getString("order_id");
                                    double pay_amount = orderData.getDouble("pay_amount");
                                    // is_test becomes true only when it is exactly 1, so 0 or 2
                                    // both give false.
                                    int is_test = orderData.getInt("is_test");
                                    if (callback != null) {
                                        callback.onPaid(product_no,order_id,pay_amount,is_test == 1);
                                    }
                                } else {
                                    notifyVerifyFailed("order check sign fail",callback);
                                }
                            } else {
                                notifyVerifyFailed("check sign fail",callback);
                            }
                        } else {
                            notifyVerifyFailed(message,callback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("AcmeServerPurchase verifyOrder\n" + e.getMessage());
                        notifyVerifyFailed(e.getMessage(),callback);
                    }
                }

                @Override
                public void onFailure(String error) {
                    Logger.error("AcmeServerPurchase verifyOrder\n" + error);
                    notifyVerifyFailed(error,callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-tolerant forwarder, so each failure path can report without checking the callback
     * itself.
     */
    private void notifyFailed(String message,PurchaseCallback callback) {
        if (callback != null) {
            callback.onFailed(message);
        }
    }

    private void notifyVerifyFailed(String message,VerifyCallback callback) {
        if (callback != null) {
            callback.onFailed(message);
        }
    }

    /**
     * Appends one purchase to the JSON array stored under a fixed LocalStorage key, creating the
     * array when nothing is stored. Nothing checks for duplicates, so saving the same purchase
     * twice stores two entries.
     */
    public void saveLocalOrders(String product_id, String order_id, String original_json, String signature) {
        try {
            // The keys are put in the same order as in deleteLocalOrders, which finds entries by
            // comparing serialized strings.
            JSONObject savedOrder = new JSONObject();
            savedOrder.put("product_id", product_id);
            savedOrder.put("order_id", order_id);
            savedOrder.put("original_json", original_json);
            savedOrder.put("signature", signature);
            String localOrders = LocalStorage.getString(GameSdk.getInstance().getContext(), "leyo_and_local_orders");

            JSONArray jsonArray;
            // Empty or missing storage starts a new array. Stored text that is not a JSON array
            // throws, is logged, and nothing is saved.
            if (!TextUtils.isEmpty(localOrders)) {
                jsonArray = new JSONArray(localOrders);
            } else {
                jsonArray = new JSONArray();
            }

            jsonArray.put(savedOrder);
            LocalStorage.putString(GameSdk.getInstance().getContext(), "leyo_and_local_orders", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("saveLocalOrders Exception:" + e.getMessage());
        }
    }

    /**
     * Sends every stored purchase to verifyOrder. Each one confirmed through onPaid is removed
     * with deleteLocalOrders, and a failure leaves the entry stored for a later check.
     */
    public void checkLocalOrders() {
        try {
            Context context = GameSdk.getInstance().getContext();
            String localOrders = LocalStorage.getString(context, "leyo_and_local_orders");
            if (TextUtils.isEmpty(localOrders)) {
                Logger.warn("checkLocalOrders: no local orders");
                return;
            }

            JSONArray jsonArray = new JSONArray(localOrders);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An entry without an object or one of the four string keys throws. The catch
                    // logs it and stops the loop, and entries already sent stay in flight.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String product_id = jsonObject.getString("product_id");
                    final String order_id = jsonObject.getString("order_id");
                    final String original_json = jsonObject.getString("original_json");
                    final String signature = jsonObject.getString("signature");

                    // Verification is asynchronous, so this loop finishes before any entry is
                    // deleted, and each deletion reads storage again.
                    ServerPurchaseManager.getInstance().verifyOrder(product_id, order_id, original_json, signature, new VerifyCallback() {
                        @Override
                        public void onPaid(String product_id, String order_id, double pay_amount, boolean is_test) {
                            Logger.info("checkLocalOrders onVerifySuccess");
                            // product_id and order_id come from onPaid, so the stored entry
                            // matches only if the server's order_id equals the one saved.
                            deleteLocalOrders(product_id, order_id, original_json, signature);
                        }

                        @Override
                        public void onFailed(String message) {
                            Logger.error("checkLocalOrders onVerifyFailed: " + message);
                        }
                    });
                }
            } else {
                Logger.warn("checkLocalOrders: no local orders");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("checkLocalOrders Exception:" + e.getMessage());
        }
    }

    /**
     * Removes stored entries whose serialized JSON equals one rebuilt from the four arguments, and
     * writes storage after each removal.
     */
    public void deleteLocalOrders(String product_id, String order_id, String original_json, String signature) {
        try {
            Context context = GameSdk.getInstance().getContext();
            String localOrders = LocalStorage.getString(context, "leyo_and_local_orders");
            Logger.info("deleteLocalOrders: local orders before: " + localOrders);
            // Stored text that is not a JSON array throws JSONException, which is logged, and
            // storage stays unchanged.
            JSONArray jsonArray = new JSONArray(localOrders);

            if (jsonArray.length() > 0) {
                JSONObject savedOrder = new JSONObject();
                savedOrder.put("product_id", product_id);
                savedOrder.put("order_id", order_id);
                savedOrder.put("original_json", original_json);
                savedOrder.put("signature", signature);
                // saved orders are matched by their serialized JSON
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String tempJsonData = jsonObject.toString();
                    String savedJsonData = savedOrder.toString();
                    // The whole strings must match, so an entry that differs in any of the four
                    // values, for example another signature, stays stored.
                    if (tempJsonData.equals(savedJsonData)) {
                        jsonArray.remove(i);
                        LocalStorage.putString(GameSdk.getInstance().getContext(), "leyo_and_local_orders", jsonArray.toString());
                        // Storage is read back only to log the list after the removal.
                        localOrders = LocalStorage.getString(GameSdk.getInstance().getContext(), "leyo_and_local_orders");
                        Logger.info("deleteLocalOrders: local orders delete after: " + localOrders);
                    }
                }
            } else {
                Logger.warn("deleteLocalOrders: no local orders");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("deleteLocalOrders Exception:" + e.getMessage());
        }
    }
}
