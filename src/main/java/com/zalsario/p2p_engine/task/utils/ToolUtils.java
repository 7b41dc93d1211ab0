/*
 * Static helpers that convert between an int and its four-byte big-endian form and hash bytes with
 * MD5, returning either the raw digest or uppercase hex.
 */
package com.zalsario.p2p_engine.task.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ToolUtils {
    /**
     * Reads the first four bytes as a big-endian int: {0x00, 0x00, 0x01, 0x02} gives 258. The
     * array needs at least four elements.
     */
    public static int byteArrayToInt(byte[] b) {
        return b[3] & 0xFF |
                (b[2] & 0xFF) << 8 |
                (b[1] & 0xFF) << 16 |
                (b[0] & 0xFF) << 24;
    }

    /**
     * Returns an empty array if the runtime offers no MD5 algorithm, otherwise the 16-byte digest.
     */
    public static byte[] md5Byte(byte[] key) {
        byte[] digest = new byte[0];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(key);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public static String md5String(byte[] key) {
        byte[] digest = new byte[0];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(key);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // A digest of 16 bytes yields 32 hex characters; a missing algorithm yields an empty
        // string.
        return printHexBinary(digest);
    }

    private static String printHexBinary(byte[] data) {
        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 255 turns negative bytes into 0 to 255, so byte -1 prints "FF" and not
            // a sign-extended value.
            r.append(String.format("%02X", Integer.valueOf(b & 255)));
        }

        return r.toString();
    }

    //int到byte[] 由高位到低位
    public static byte[] intToByteArray(int i) {
        // Mirrors byteArrayToInt: 258 becomes {0, 0, 1, 2}, and a negative int keeps its sign bit
        // in result[0].
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }
}
