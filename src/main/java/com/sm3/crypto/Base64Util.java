/*
 * Uses Base64.DEFAULT both ways, so encoded text has padding and a line break every 76 characters,
 * which decode accepts.
 */
package com.sm3.crypto;

import android.util.Base64;

/**
 * Turns AES bytes into text for SharedPreferences and back.
 */
public final class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
