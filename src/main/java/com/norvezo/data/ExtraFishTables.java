/*
 * Holds the same kinds of frame and box arrays as Tables for four more fish kinds, but each box
 * here is its own array rather than a shared object.
 */
package com.norvezo.data;

/**
 * Frame and layout tables for the four special FishType entries (see Tables for the rules).
 * dianman has no plainly named swim frames, so its portrait 683 (yugang_fish_dianman, 96 by 64)
 * stands for every frame. relang is the rising current (tool_relang_*, 96 by 96) and yuer the bait
 * line, drawable 606 (92 by 313) with the bait bubble of BubbleFrames.
 */
public final class ExtraFishTables {
	// electric eel
	public static final int[] DIANMAN_FRAME_IDS = new int[] {683};
	/**
	 * The one portrait is repeated four times, so a swim cycle steps but always shows the same
	 * image.
	 */
	public static final int[] DIANMAN_SWIM_FRAMES = new int[] {683, 683, 683, 683};
	/**
	 * The death turn is that same single image for all four steps.
	 */
	public static final int[] DIANMAN_DEATH_FRAMES = new int[] {683, 683, 683, 683};
	/**
	 * These are the same numbers as the body box in Tables, but in a separate array.
	 */
	public static final float[] DIANMAN_OFFSETS_B = new float[] {8.0F, 88.0F, 8.0F, 56.0F};
	/**
	 * 48, 32 is the centre of the 96 by 64 portrait.
	 */
	public static final float[] DIANMAN_BOUNDS_A = new float[] {48.0F, 32.0F};
	// snail (yingwunuo)
	public static final int[] TIANLUO_FRAME_IDS = new int[] {591, 592, 593, 594, 595, 596, 597};
	/**
	 * Seven swim frames, 591 to 597, with no idle or death table.
	 */
	public static final int[] TIANLUO_SWIM_FRAMES = new int[] {591, 592, 593, 594, 595, 596, 597};
	public static final float[] TIANLUO_OFFSETS_B = new float[] {8.0F, 88.0F, 8.0F, 56.0F};
	// rising current
	public static final int[] RELANG_FRAME_IDS = new int[] {619, 620, 621, 622, 623, 624, 625, 626};
	public static final int[] RELANG_SWIM_FRAMES = new int[] {619, 620, 621, 622, 623, 624, 625, 626};
	/**
	 * This box sits in the 96 by 96 current frame, spanning x 16 to 80 and y 8 to 88.
	 */
	public static final float[] RELANG_OFFSETS_B = new float[] {16.0F, 80.0F, 8.0F, 88.0F};
	// bait line
	public static final int[] YUER_FRAME_IDS = new int[] {132, 133, 606};
	/**
	 * Only the line drawable 606 is listed; the bubble ids 132 and 133 in YUER_FRAME_IDS are not
	 * part of this sequence.
	 */
	public static final int[] YUER_SWIM_FRAMES = new int[] {606};
	/**
	 * The box covers the whole 92 by 313 drawable from its origin.
	 */
	public static final float[] YUER_OFFSETS_B = new float[] {0.0F, 92.0F, 0.0F, 313.0F};
}
