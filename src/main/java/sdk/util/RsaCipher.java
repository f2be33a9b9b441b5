/*
 * Encrypts short text to an RSA public key read from text, returning Base64; parsePublicKey builds
 * the PublicKey that encrypt takes.
 */
package sdk.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {
    /**
     * Reads an X.509 public key given as PEM text or as its bare Base64 body.
     */
    public static PublicKey parsePublicKey(String text) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Removes dash-framed header and footer lines such as -----BEGIN PUBLIC KEY----- and every
        // whitespace character, leaving the bare Base64 body.
        String body = text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Utils.decode(body)));
    }

    public static String encrypt(String data, PublicKey key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        // PKCS#1 padding uses 11 bytes, so a 2048-bit key takes at most 245 bytes of UTF-8 data;
        // more makes doFinal throw IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64Utils.encode(cipher.doFinal(data.getBytes("UTF-8")));
    }
}
