/*
 * Every call passes through: getTypeface ignores its context and returns Typeface.DEFAULT, and
 * both text methods return their argument as given.
 */
package com.sm3.myCom.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's one typeface and the text as it is shown. Resource strings and dictionary data are
 * stored in the form in which they show, so the text passes through unchanged.
 */
public final class FontHelper {

	public static Typeface getTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	/**
	 * A null text, as for an entry with no meaning line, stays null and shows as empty.
	 */
	public static String toDisplayText(String text) {
		return text;
	}

	/**
	 * Same as toDisplayText, including for null.
	 */
	public static String prepareText(String text) {
		return text;
	}
}
