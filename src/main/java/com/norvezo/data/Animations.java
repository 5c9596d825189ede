/*
 * Two frame sequences played in array order: six banner frames 613 to 618 and eight spread frames
 * 212 to 219.
 */
package com.norvezo.data;

/**
 * The call banner (tool_call_show1..6) and the rainbow spread (tool_rainbowspread01..08).
 */
public final class Animations {
	public static final int[] CALL_BANNER = new int[] {613, 614, 615, 616, 617, 618};
	public static final int[] RAINBOW_SPREAD = new int[] {212, 213, 214, 215, 216, 217, 218, 219};
}
