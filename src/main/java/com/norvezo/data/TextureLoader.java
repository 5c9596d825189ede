/*
 * Turns an int into digit frames for a Badge, and measures the distance between two points.
 * setDigits fills one static scratch array while holding that array's lock, so concurrent calls
 * cannot mix their digits, and then passes the array and the digit count to the badge.
 */
package com.norvezo.data;

import android.util.FloatMath;

import com.norvezo.graphics.Badge;

/**
 * Number helpers for the digit displays and for hit tests.
 */
public final class TextureLoader {
	private static final int[] digits = new int[10];

	/**
	 * Writes value into the badge as its decimal digits, most significant first (the strip's
	 * columns are the digits 0..9). Negative values show as 0.
	 */
	public static void setDigits(int value, Badge badge) {
		synchronized (digits) {
			int count = 0;
			int rest = Math.max(value, 0);
			// Digits come off the low end first: 407 gives 7, 0, 4, and a value of 0 still writes
			// one 0.
			do {
				digits[count++] = rest % 10;
				rest /= 10;
			} while (rest > 0 && count < digits.length);
			// Reverses the first count entries in place, so 7, 0, 4 becomes 4, 0, 7.
			for (int i = 0; i < count / 2; i++) {
				int swap = digits[i];
				digits[i] = digits[count - 1 - i];
				digits[count - 1 - i] = swap;
			}
			badge.setFrames(digits, count);
		}
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		// Plain Euclidean distance: from (0, 0) to (3, 4) it gives 5.
		return FloatMath.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}
}
