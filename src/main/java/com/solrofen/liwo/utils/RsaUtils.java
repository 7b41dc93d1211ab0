/*
 * Encrypts and decrypts short UTF-8 strings with RSA and PKCS#1 v1.5 padding, building the key
 * object from the Base64 key text on every call. Both methods catch every exception and return
 * null, so a bad key, bad Base64, null data or oversized input shows up only as a null result.
 */
package com.solrofen.liwo.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密：公钥为 Base64 的 X.509，私钥为 Base64 的 PKCS#8，密文为 Base64
 */
public class RsaUtils {
    /**
     * PKCS#1 padding takes 11 bytes of each block, so a 2048-bit key encrypts at most 256 - 11 =
     * 245 bytes of UTF-8 per call, and longer input fails in doFinal.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encryptByPublicKey(String data, String key) {
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(spec));
            // The padding is random, so the same text encrypts to different output each time.
            // NO_WRAP keeps the Base64 output on one line.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密失败时返回 null
     */
    public static String decryptByPrivateKey(String data, String key) {
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(spec));
            // Base64.DEFAULT decoding also accepts line breaks inside the ciphertext.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Unlike the encrypt path, nothing is logged here.
            return null;
        }
    }
}
