/*
 * Tests CryptoUtils request signing. It builds headers and an encrypted body, then reads them back
 * with the server's RSA private key from test resources, showing that the secret, nonce and AES
 * payload round-trip. It also checks that verifySignature rejects a sign over other data and a
 * timestamp 61 seconds old.
 */
package sdk.network;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.GameSdk;
import sdk.util.AesCipher;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {
    /**
     * nonce and now are fixed for each test instance, so signing and verifying share them; now is
     * in seconds.
     */
    private final String nonce = CryptoUtils.randomNonce();
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() {
        GameSdk.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), "app-7");
        CryptoUtils.setSigningSalt("salt-7");
    }

    @Test
    public void privateKeyHolderReadsTheBody() throws Exception {
        String key = CryptoUtils.randomString(16);
        String secret = CryptoUtils.signature(nonce, key, now);
        Map headers = CryptoUtils.buildHeaders("test", secret, nonce, key, now);
        String body = CryptoUtils.encryptBody("{\"uid\":\"u1\"}", secret, nonce);

        // The PEM armour lines are stripped and the MIME decoder skips the line breaks, leaving
        // the PKCS#8 key bytes.
        String pem = new String(getClass().getResourceAsStream("/gameserver/server_private_key.pem").readAllBytes(), UTF_8);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "")))));
        // X-LEYO-AUTH holds four parts joined by double underscores: the RSA-encrypted secret, the
        // Base64 nonce, the key and the timestamp. The limit of 4 leaves any further separators
        // inside the last part.
        String[] auth = ((String) headers.get("X-LEYO-AUTH")).split("__", 4);
        String readSecret = new String(rsa.doFinal(Base64.getDecoder().decode(auth[0])), UTF_8);
        String readNonce = new String(Base64.getDecoder().decode(auth[1]), UTF_8);
        assertEquals("{\"uid\":\"u1\"}", AesCipher.decrypt(new JSONObject(body).getString("encrypted_data"), readSecret, readNonce));
        assertEquals(key + "__" + now, auth[2] + "__" + auth[3]);
        assertEquals("app-7", headers.get("X-LEYO-APP-ID"));
    }

    private boolean verify(String signedData, long timestamp) throws Exception {
        return CryptoUtils.verifySignature(new JSONObject().put("data", "d").put("timestamp", timestamp)
                .put("sign", CryptoUtils.signature(nonce, signedData, timestamp)), nonce);
    }

    @Test
    public void verifySignatureChecksSignAndTime() throws Exception {
        assertTrue(verify("d", now));
        assertFalse(verify("e", now));
        // A timestamp 61 seconds old fails even though its sign is correct.
        assertFalse(verify("d", now - 61));
    }
}
