/*
 * Three public operations share one private request path. Each builds a JSON body, signs it and
 * encrypts it with a fresh random key and nonce, and posts it. The response is then checked for
 * status, its signature is verified and the binding is decrypted. Bind and change send the type
 * under third_type and adapt a BindListener, while query sends type instead. Every failure, local
 * or remote, reaches the listener's onFailed, and the code "-1" marks failures that carry no
 * server status.
 */
package bind;

import java.util.HashMap;

import bindcallback.BindListener;
import bindcallback.BindQueryListener;
import bindmodel.BindParams;
import bindmodel.BindQueryParams;
import bindmodel.BindQueryResult;
import sdk.GameSdk;
import sdk.network.CryptoUtils;
import sdk.network.HttpClient;
import util.Logger;

import org.json.JSONObject;

/**
 * Binds third-party accounts to the game's uid on the game server: bind, query and change, each a
 * signed, encrypted POST as the login makes. Every answer carries the binding (bind, uid, third_id,
 * third_type).
 */
public class BindManager {
    /**
     * The api name is appended to this base, so bind, bindQuery and changeBind each post to their
     * own endpoint.
     */
    private static final String API_URL = "https://api.game-service.example/api/v2.index/";

    private static BindManager instance = null;

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static BindManager getInstance() {
        if (instance == null) {
            synchronized (BindManager.class) {
                instance = new BindManager();
            }
        }
        return instance;
    }

    public void bindAccount(BindParams params, BindListener listener) {
        request("bind", params.uid, params.thirdId, "third_type", params.thirdType, toQueryListener(listener));
    }

    public void queryBind(BindQueryParams params, BindQueryListener listener) {
        // Query names its type field "type", not "third_type", yet the server's answer is still
        // read with third_type.
        request("bindQuery", params.uid, params.thirdId, "type", params.type, listener);
    }

    public void changeBindAccount(BindParams params, BindListener listener) {
        request("changeBind", params.uid, params.thirdId, "third_type", params.thirdType, toQueryListener(listener));
    }

    // Bind and change answer the binding too; their listener only hears success or failure.
    private BindQueryListener toQueryListener(BindListener listener) {
        return new BindQueryListener() {
            @Override
            public void onSuccess(BindQueryResult result) {
                listener.onSuccess();
            }

            @Override
            public void onFailed(String err, String msg) {
                listener.onFailed(err, msg);
            }
        };
    }

    // Posts {uid, third_id, typeKey: type} to the api and answers with the binding it gets back.
    private void request(String api, String uid, String thirdId, String typeKey, int type,
                         BindQueryListener listener) {
        // Checked first because the post needs GameSdk's context; without init, the listener hears
        // the failure synchronously and nothing is sent.
        if (!GameSdk.getInstance().isInitialized()) {
            Logger.error("sdk not initialized");
            listener.onFailed("-1", "sdk not initialized");
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("uid", uid);
            body.put("third_id", thirdId);
            body.put(typeKey, type);

            // A new key and nonce for each request; the callback keeps this request's sign and
            // signUrl to verify and decrypt its own response.
            final String key = CryptoUtils.randomString(16);
            // Unix time in seconds, passed into the signature.
            final long time = System.currentTimeMillis() / 1000;
            final String sign = CryptoUtils.randomNonce();
            final String signUrl = CryptoUtils.signature(sign, key, time);
            final HashMap<String, String> headers = CryptoUtils.buildHeaders(api, signUrl, sign, key, time);
            final String info = CryptoUtils.encryptBody(body.toString(), signUrl, sign);

            HttpClient.getInstance(GameSdk.getInstance().getContext()).post(API_URL + api, info, headers,
                    new HttpClient.ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject resJson = new JSONObject(response);
                                int status = resJson.getInt("status");
                                // A non-200 status fails with that status as the error code (403
                                // becomes "403"), before any signature check is made.
                                if (status != 200) {
                                    listener.onFailed(String.valueOf(status), resJson.getString("message"));
                                    return;
                                }
                                if (!CryptoUtils.verifySignature(resJson, sign)) {
                                    listener.onFailed("-1", "check sign fail");
                                    return;
                                }
                                // Decryption uses the request's signUrl and nonce; a missing field
                                // in the decrypted JSON throws and lands in the catch below as
                                // "-1".
                                JSONObject data = new JSONObject(CryptoUtils.decryptBody(resJson, signUrl, sign));
                                listener.onSuccess(new BindQueryResult(data.getBoolean("bind"), data.getString("uid"),
                                        data.getString("third_id"), data.getInt("third_type")));
                            } catch (Exception e) {
                                Logger.error("BindManager " + api + " Exception:\n" + e.getMessage());
                                listener.onFailed("-1", e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            Logger.error("BindManager " + api + " onReqFailed\n" + errorMsg);
                            // Transport failures carry no status, so the code is "-1".
                            listener.onFailed("-1", errorMsg);
                        }
                    });
        } catch (Exception e) {
            // Catches JSON or crypto errors raised while building or posting the request.
            Logger.error("BindManager " + api + " Exception:\n" + e.getMessage());
            listener.onFailed("-1", e.getMessage());
        }
    }
}
