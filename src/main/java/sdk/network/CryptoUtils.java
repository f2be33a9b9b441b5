/*
 * Static helpers that build the security pieces of each request and check the matching response. A
 * caller makes a nonce with randomNonce, AES-encrypts the JSON body with a secret and that nonce,
 * and gets headers from buildHeaders. buildHeaders RSA-encrypts the secret and joins it with the
 * nonce, data and timestamp into the auth header. On return, verifySignature recomputes the same
 * hash that signature makes and rejects stale results, and decryptBody reverses the AES step with
 * the same secret and nonce. The salt, the debug flag and the last log tag are static, so every
 * caller shares them.
 */
package sdk.network;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import sdk.GameSdk;
import sdk.util.AesCipher;
import sdk.util.Base64Utils;
import sdk.util.HashUtils;
import sdk.util.RsaCipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与加密签名相关的工具方法
 */
public abstract class CryptoUtils {

    // 用于签名的盐
    private static String signingSalt = "";

    /**
     * When true, request bodies, decrypted responses and headers go to the verbose log through
     * logLong. Set it with setDebugEnabled.
     */
    private static boolean debugEnabled = false;

    /**
     * Written by every buildHeaders call and read only as a log prefix. Logs from encryptBody and
     * decryptBody therefore carry the tag of the most recent buildHeaders call, or the text "null"
     * before any call.
     */
    private static String appTag = null;


    //生成随机字符串  nonce
    public static String randomString(int length) {
        // 62 characters, so each position takes one of 62 values and a 16-character nonce has
        // 62^16 possibilities.
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder(length);
        // nextInt(62) returns an index from 0 to 61, so every character of base can be chosen.
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            sb.append(base.charAt(random.nextInt(base.length())));
        }
        return sb.toString();
    }

    //生成签名
    public static String signature(String nonce, String data, long timestamp) {
        // The order of the parts must match verifySignature exactly. Both hash appId, nonce, data,
        // timestamp, version and salt in that order, or no response will verify.
        return HashUtils.hash(GameSdk.getInstance().getAppId() + nonce + data + timestamp + GameSdk.getInstance().getVersion() + signingSalt);
    }

    /**
     * 加密json字符串
     */
    public static String encryptBody(String data, String secret, String nonce) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // Logging runs before encryption, so the plaintext body is what gets logged.
        if (debugEnabled) logLong(appTag + " body: \n" + data);
        JSONObject jsonObject = new JSONObject();
        // The nonce and secret given here must be the same ones later passed to decryptBody and
        // buildHeaders for this request. The result has the shape {"encrypted_data": ...}.
        jsonObject.put("encrypted_data", AesCipher.encrypt(data, secret, nonce));
        return jsonObject.toString();
    }

    //生成头里 auth字段
    private static String buildAuthHeader(String secret, String nonce, String data, long timestamp) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 转换 secret
        byte[] decodedPublicKey = Base64Utils.decode(GameSdk.getInstance().getPublicKey());
        // The SDK public key is stored as Base64 of a UTF-8 key text. It is decoded to that text,
        // parsed, and then used to RSA-encrypt the secret.
        String rsaTransSecret = RsaCipher.encrypt(secret, RsaCipher.parsePublicKey(new String(decodedPublicKey, "UTF-8")));

        // The four fields are joined with "__": encrypted secret, Base64 of the nonce bytes, data
        // as given, and the timestamp.
        return rsaTransSecret +
                "__" +
                Base64Utils.encode(nonce.getBytes("UTF-8")) +
                "__" +
                data +
                "__" +
                timestamp;
    }

    /**
     * 解密请求结果中的加密数据
     */
    public static String decryptBody(JSONObject result, String secret, String nonce) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // The response must look like {"data":{"encrypted_data":...}}. If either key is missing, a
        // JSONException is thrown instead of returning null.
        JSONObject dataValue = result.getJSONObject("data");
        String encryptText = dataValue.getString("encrypted_data");

        String decryptData = AesCipher.decrypt(encryptText, secret, nonce);

        if (debugEnabled) logLong(appTag + " decryptData: \n" + decryptData);
        return decryptData;
    }

    /**
     * 生成请求头
     */
    public static HashMap buildHeaders(String tag, String secret, String nonce, String data, long timestamp)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Stored before anything else, so the debug lines below and any later body logs use this
        // tag.
        appTag = tag;
        HashMap headers = new HashMap();
        headers.put("X-LEYO-APP-ID", GameSdk.getInstance().getAppId());
        headers.put("X-LEYO-VERSION", GameSdk.getInstance().getVersion());
        // Carries the RSA-encrypted secret, so the receiver can get the AES secret that encrypted
        // the body.
        headers.put("X-LEYO-AUTH", buildAuthHeader(secret, nonce, data, timestamp));
        headers.put("Content-Type", "application/json");

        if (debugEnabled) {
            logLong("===============================================" + appTag + "=============================================");

            StringBuilder sb = new StringBuilder();
            // The map is a raw HashMap, so its entries are cast. Every value put above is a
            // String.
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                sb.append("[").append(key).append(" , ").append(value).append("]\n");
            }
            logLong(appTag + " headers: \n" + sb);
        }

        return headers;
    }

    private static void logLong(String message) {
        // Android log lines are cut at a fixed length, so long text is split into 2001-character
        // pieces. For a 4500-character message the loop logs 2001, then 2001, and the final line
        // logs the remaining 498.
        int segmentSize = 2000 + 1; // 截断点长度
        while (message.length() > segmentSize) {
            Log.v("DemoLogTag", "Begin------->>>>>>>>" + message.substring(0, segmentSize) + "\n<<<<<<<<----------" + "End");
            message = message.substring(segmentSize);
        }
        Log.v("DemoLogTag", "Begin------->>>>>>>>" + message + "\n<<<<<<<<----------" + "End");
    }

    /**
     * 校验签名
     * 返回结果是否通过校验
     */
    public static boolean verifySignature(JSONObject result, String nonce)
            throws JSONException {
        // Throws a JSONException if data, timestamp or sign is missing, so a malformed response
        // fails before any comparison is made.
        String data = result.getString("data");
        long timestamp = result.getLong("timestamp");
        String sign = result.getString("sign");

        // The timestamp is treated as seconds since the epoch. A millisecond value would always
        // fail the window check.
        long requestTime = System.currentTimeMillis() / 1000;
        // There is a 60-second window on either side. With requestTime at 1000, a timestamp of 940
        // gives 60 and is checked further, while 939 gives 61 and returns false.
        if (Math.abs(requestTime - timestamp) > 60) {
            // 超过1分钟的结果，按失败处理
            return false;
        }

        // Uses the nonce sent with the request, so a response signed for another request does not
        // match.
        String verifySign = HashUtils.hash(GameSdk.getInstance().getAppId() + nonce + data + timestamp + GameSdk.getInstance().getVersion() + signingSalt);
        return sign.equals(verifySign);
    }

    /**
     * Gives the 16-character nonce that is used both in the signature and as the AES parameter.
     */
    public static String randomNonce() {
        return CryptoUtils.randomString(16);
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        CryptoUtils.debugEnabled = debugEnabled;
    }

    /**
     * The salt is read each time signature and verifySignature run, so it must be set before the
     * first signed request. Changing it later affects only calls made after the change.
     */
    public static void setSigningSalt(String signingSalt) {
        CryptoUtils.signingSalt = signingSalt;
    }
}
