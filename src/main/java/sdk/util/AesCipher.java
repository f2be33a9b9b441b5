/*
 * Encrypts and decrypts text with AES, turning strings to bytes as UTF-8 at both ends. encrypt
 * ciphers the UTF-8 bytes and Base64-encodes the result; decrypt Base64-decodes the text,
 * deciphers it and rebuilds the UTF-8 string. Each call gets a freshly initialised Cipher from
 * cipher, so calls share no state, and both sides must pass the same secret and nonce.
 */
package sdk.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the secret's bytes as key and the 16-character nonce as IV; the
 * ciphertext travels as Base64 text.
 */
public class AesCipher {
    public static String encrypt(String data, String secret, String nonce) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        return Base64Utils.encode(cipher(Cipher.ENCRYPT_MODE, secret, nonce).doFinal(data.getBytes("UTF-8")));
    }

    public static String decrypt(String text, String secret, String nonce) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        return new String(cipher(Cipher.DECRYPT_MODE, secret, nonce).doFinal(Base64Utils.decode(text)), "UTF-8");
    }

    private static Cipher cipher(int mode, String secret, String nonce) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The UTF-8 secret must come to 16, 24 or 32 bytes, so a 32-character hex hash gives
        // AES-256, and the nonce to exactly 16 bytes; other lengths make init throw.
        cipher.init(mode, new SecretKeySpec(secret.getBytes("UTF-8"), "AES"), new IvParameterSpec(nonce.getBytes("UTF-8")));
        return cipher;
    }
}
