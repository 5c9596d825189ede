/*
 * A two-frame sequence, the BubbleFrames pair in reverse order.
 */
package com.norvezo.data;

/**
 * The bubble burst where a fish or an item pops (bubbleDel, bubbleIm).
 */
public final class EffectFrames {
	public static final int[] burstFrames = new int[] {132, 133};
}
