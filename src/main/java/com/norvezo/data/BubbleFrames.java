/*
 * A two-frame sequence; EffectFrames holds the same two drawables in reverse order.
 */
package com.norvezo.data;

/**
 * The bubble at the tip of the bait line (bubbleIm, bubbleDel).
 */
public final class BubbleFrames {
	public static final int[] bubble = new int[] {133, 132};
}
