/*
 * Two effect frame sequences, each played in order, and a points table whose four entries follow
 * the SlotPrices slot order.
 */
package com.norvezo.data;

/**
 * Player fish effects. absorbFrames: the absorb pull at the mouth (tool_absorb_show1..6).
 * boneEffectFrames: the bone-fish change (tool_bonefish_show1..5). fullItemPoints: the points
 * given instead of an absorb, growup, rainbow or life item when that count is at 99.
 */
public final class FrameIds {
	public static final int[] absorbFrames = new int[] {199, 200, 201, 202, 203, 204};
	public static final int[] boneEffectFrames = new int[] {205, 206, 207, 208, 209};
	/**
	 * For example, a life item picked up at 99 lives gives entry 3, which is 500 points.
	 */
	public static final int[] fullItemPoints = new int[] {200, 200, 300, 500};
}
