package com.norvezo.data;

/**
 * BONUS: the call banner (tool_call_show1..6). SPLASH: the rainbow spread (tool_rainbowspread01..08).
 */
public final class Animations {
	public static final int[] BONUS = new int[] {613, 614, 615, 616, 617, 618};
	public static final int[] SPLASH = new int[] {212, 213, 214, 215, 216, 217, 218, 219};
}
