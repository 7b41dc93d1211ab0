/*
 * Provides AES/CBC/PKCS7Padding encryption and decryption of UTF-8 text, with Base64 as the text
 * form of the ciphertext. getKey makes a random 16-character hex key. getIvByKey derives the IV by
 * reversing that key, so both sides can rebuild the IV from the key alone. The public encrypt and
 * decrypt methods convert text to and from bytes and delegate to the private byte-level methods.
 * Those build a SecretKeySpec from the key's bytes and a 16-byte IV through createIV. Every
 * failure is printed and turned into a null return rather than thrown.
 */
package com.solrofen.liwo.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESPKCS7PaddingUtils {
	// 算法名称
	private final static String CipherMode = "AES/CBC/PKCS7Padding";

	/**
	 * 生成key
	 * 
	 * @param key
	 * @return
	 */
	private static String createKey(String key) {
		/**
		 * 如果key字符串等于null,那么就赋值为一个空串
		 */
		if (key == null) {
			key = "";
		}
		// 实例化一个16字节的缓冲区
		StringBuffer sb = new StringBuffer(16);
		// 将key添加至缓冲区中
		sb.append(key);
		/*
		 * 如果字符串未达到16字节,就在后边补零
		 */
		while (sb.length() < 16) {
			// Pads with '0' characters and then truncates, so the result is always exactly 16
			// characters: "abc" becomes "abc0000000000000", and a 32-character hex string keeps
			// only its first 16.
			sb.append("0");
		}
		// 如果大于16字节,就设置字符串长度为16字节
		if (sb.length() > 16) {
			sb.setLength(16);
		}
		return sb.toString();
	}
	/**
	 * 获取16位随机密钥
	 * @return
	 */
	public static String getKey(){
		try {
	        KeyGenerator kg = KeyGenerator.getInstance("AES"); 
	        // 128 bits gives 16 random bytes, which byteToHexString turns into 32 hex characters;
	        // createKey then cuts this to 16. Those 16 ASCII characters become the 16 key bytes in
	        // encrypt, which selects AES-128.
	        kg.init(128); //要生成多少位，只需要修改这里即可128, 192或256
	        SecretKey sk = kg.generateKey();
	        byte[] b = sk.getEncoded();
	        String s = byteToHexString(b);
	        System.out.println("十六进制密钥长度为" + s.length());
	        System.out.println("二进制密钥的长度为" + s.length() * 4);
	       	return createKey(s);
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	        System.out.println("没有此算法。");
	       	// Callers get null when the provider has no AES; getRequestBody passes this straight
	       	// on.
	       	return null;
	    }
		
	}

	/**
	 *  获取16位偏移量
	 * @param key
	 * @return
	 */
	public static String getIvByKey(String key){
		StringBuffer sb = new StringBuffer(16);
		if (TextUtils.isEmpty(key)){
			return "";
		}
		// Reverses the key character by character, so "0123456789abcdef" gives the IV text
		// "fedcba9876543210". An empty or null key yields "", which createIV pads to sixteen '0'
		// characters.
		for (int i = key.length() - 1;i>=0;i--){
			sb.append(key.charAt(i));
		}
		return sb.toString();
	}


	public static String byteToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff";
            // substring(6) keeps the last two digits "ff". A byte of 5 gives "5", which is padded
            // to "05", so every byte contributes exactly two characters.
            String strHex = Integer.toHexString(bytes[i]);
            if (strHex.length() > 3) {
                sb.append(strHex.substring(6));
            } else {
                if (strHex.length() < 2) {
                    sb.append("0" + strHex);
                } else {
                    sb.append(strHex);
                }
            }
        }
        return sb.toString();
    }

	
	/**
	 * 生成initialization vector初始化向量
	 * 
	 * @param password
	 * @return
	 */
	private static IvParameterSpec createIV(String password) {
		// 声明字节数组
		byte[] data = null;
		/**
		 * 如果password等于null,赋值password为空串
		 */
		if (password == null) {
			password = "";
		}
		// 实例化一个字节数组长度为16的缓冲区
		StringBuffer sb = new StringBuffer(16);
		// 将字符串添加至缓冲区
		sb.append(password);
		/**
		 * 如果长度长度未达到16字节,就在字符串后补零
		 */
		while (sb.length() < 16) {
			// Applies the same pad-to-16-then-truncate rule as createKey, because CBC needs an IV
			// of exactly 16 bytes.
			sb.append("0");
		}
		/**
		 * 如果字符串长度大于了16个字节,就设置字符串长度为16个字节长度。
		 */
		if (sb.length() > 16) {
			sb.setLength(16);
		}
		try {
			// 获取字符串的字节形式
			data = sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		/**
		 * 返回一个IVParameterSpec
		 */
		return new IvParameterSpec(data);
	}

	/**
	 * 
	 * 加密
	 * 
	 * @param input
	 *            需要加密的内容
	 * 
	 * @param key
	 *            加密密码
	 * 
	 * @param password
	 *            偏移量
	 * 
	 * @return
	 */

	private static byte[] encrypt(byte[] input, String key, String password) {

		byte[] output = null;

		try {

			// Uses the key's bytes in the platform default charset; the cipher accepts only 16, 24
			// or 32 bytes, and any other length fails in init and ends as a null return.
			SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");

			IvParameterSpec iv = createIV(password);

			Cipher cipher = Cipher.getInstance(CipherMode);

			cipher.init(Cipher.ENCRYPT_MODE, skey, iv);

			output = cipher.doFinal(input);

		} catch (Exception e) {

			e.printStackTrace();

		}

		return output;
	}

	/**
	 * 
	 * 加密
	 * @param inputText
	 * 
	 * 需要加密的内容
	 * 
	 * @param encryptKey
	 * 
	 * 加密密码
	 * @param iv
	 * @return
	 */

	public static String encrypt(String inputText, String encryptKey, String iv) {

		byte[] input = null;

		try {

			input = inputText.getBytes("UTF-8");

		} catch (Exception e) {

			e.printStackTrace();

		}

		// NO_WRAP keeps the Base64 text on one line without a trailing newline, so it can be
		// joined into the dotted request body that DataUtils builds.
		return Base64.encodeToString(encrypt(input, encryptKey, iv), Base64.NO_WRAP);

	}

	/**
	 * 解密
	 * @param input
	 * @param key
	 * @param iv
	 * @return
	 */
	private static byte[] decrypt(byte[] input, String key, String iv) {

		byte[] output = null;

		try {

			SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");

			IvParameterSpec ivParameterSpec = createIV(iv);

			Cipher cipher = Cipher.getInstance(CipherMode);

			cipher.init(Cipher.DECRYPT_MODE, skey, ivParameterSpec);

			output = cipher.doFinal(input);

		} catch (Exception e) {

			e.printStackTrace();

		}

		return output;

	}

	/**
	 * 解密
	 * 
	 * @param:需要解密的内容
	 * 
	 * @param:解密密匙
	 * @param:偏移量密匙
	 * 
	 * @return
	 */

	public static String decrypt(String input, String decryptKey, String iv) {

		// After decryption the plaintext bytes are Base64-decoded a second time before UTF-8
		// conversion, so this overload returns readable text only when the encrypted content was
		// itself Base64.
		byte[] output = decrypt(Base64.decode(input, Base64.DEFAULT), decryptKey, iv);

		if (output == null) {

			return null;

		}

		try {

			return new String(Base64.decode(output, Base64.DEFAULT),"UTF-8");

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}

		return null;

	}
	public static String decryptNew(String input, String decryptKey, String iv) {
		try {
			// Unlike decrypt, this decodes only once. It returns null when the cipher step fails,
			// and returns the untouched input when Base64 decoding or string conversion throws.
			byte[] output = decrypt(Base64.decode(input, Base64.NO_WRAP), decryptKey, iv);

			if (output == null) {

				return null;

			}

			return new String(output,"UTF-8");
		} catch (Exception e){
			e.printStackTrace();
		}
		return input;

	}

}
