package com.sm3.crypto;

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
 * Static AES/CBC/PKCS5Padding helpers keyed by a string. The key bytes also serve as the IV, so
 * text encrypted here can be read back only with the same key string.
 */
public final class AesCrypto {
	/**
	 * Decrypts given data bytes and converts them to a UTF-8 string.
	 * 
	 * @param keyStr
	 * @param data_bytes
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String decryptToString(final String keyStr, final byte[] data_bytes)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// getBytes() uses the platform default charset, so a key with non-ASCII characters gives
		// the same bytes only under the same default.
		final byte[] keyBytes = normalizeKey(keyStr.getBytes());
		// The plaintext is decoded as UTF-8, which matches encrypt() only where the default
		// charset is UTF-8, as on Android.
		return new String(decryptBytes(keyBytes, data_bytes), "UTF-8");
	}

	/**
	 * Encrypts given string with given key.
	 * 
	 * @param keyStr
	 * @param source_str
	 * @return
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] encrypt(final String keyStr, final String source_str)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		final byte[] keyBytes = normalizeKey(keyStr.getBytes());
		final byte[] data_bytes = source_str.getBytes();
		final SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Because the key doubles as the IV, which must be 16 bytes, only a 16-byte key works. A
		// 24- or 32-byte key passes the key check but fails here with
		// InvalidAlgorithmParameterException.
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(keyBytes));
		return cipher.doFinal(data_bytes);
	}

	/**
	 * Returns the same bytes. An empty key fails here with IllegalArgumentException before any
	 * cipher is built.
	 */
	private static byte[] normalizeKey(final byte[] keyBytes) {
		return new SecretKeySpec(keyBytes, "AES").getEncoded();
	}

	private static byte[] decryptBytes(final byte[] keyBytes, final byte[] bytes)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		final SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(keyBytes));
		// A wrong key or altered data usually ends in BadPaddingException. Input whose length is
		// not a multiple of 16 ends in IllegalBlockSizeException.
		return cipher.doFinal(bytes);
	}

	/**
	 * Decrypts given data bytes using AES with the given key.
	 * 
	 * @param keyStr
	 * @param data_bytes
	 * @return
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] decrypt(final String keyStr, final byte[] data_bytes)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return decryptBytes(normalizeKey(keyStr.getBytes()), data_bytes);
	}
}
