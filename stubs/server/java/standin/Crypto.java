// Stands in for the app's backend (test scope): the crypto side of its wire protocol.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's body format, as DataUtils writes and reads it: "&lt;rsa&gt;.&lt;aes&gt;", where the first part is
 * RSA/ECB/PKCS1Padding over a 16-character AES key (Base64) and the second AES/CBC/PKCS5Padding over
 * the JSON (Base64), with the IV being the key reversed. Plus the base-site config form and MD5.
 */
final class Crypto {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Crypto() {
    }

    static PrivateKey privateKey(String base64) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(b64(base64)));
    }

    static PublicKey publicKey(String base64) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(b64(base64)));
    }

    /** Decrypts an app request body; returns null when it is not in the "&lt;rsa&gt;.&lt;aes&gt;" form. */
    static String openRequest(String body, PrivateKey serverKey) {
        String[] parts = body.trim().split("\\.");
        if (parts.length != 2) {
            return null;
        }
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, serverKey);
            String key = new String(rsa.doFinal(b64(parts[0])), StandardCharsets.UTF_8);
            return new String(aes(Cipher.DECRYPT_MODE, b64(parts[1]), key, reverse(key)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Encrypts a response the way DataUtils.getResponseData undoes it: a fresh key for each call. */
    static String sealResponse(String json, PublicKey appKey) throws Exception {
        String key = randomKey();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, appKey);
        String head = Base64.getEncoder().encodeToString(rsa.doFinal(key.getBytes(StandardCharsets.UTF_8)));
        byte[] body = aes(Cipher.ENCRYPT_MODE, json.getBytes(StandardCharsets.UTF_8), key, reverse(key));
        return head + "." + Base64.getEncoder().encodeToString(body);
    }

    /** The /app/config/host payload: Base64(AES(Base64(json))), as AESPKCS7PaddingUtils.decrypt reads it. */
    static String sealBaseSite(String json, String key, String iv) throws Exception {
        byte[] inner = Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, inner, key, iv));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 16 hex characters, like AESPKCS7PaddingUtils.getKey. */
    static String randomKey() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static byte[] aes(int mode, byte[] input, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(input);
    }

    private static byte[] b64(String text) {
        return Base64.getMimeDecoder().decode(text.trim());
    }

    private static String reverse(String s) {
        return new StringBuilder(s).reverse().toString();
    }
}
