/*
 * Two separate arrays hold the same four ring frames, 537 to 540, so editing one leaves the other
 * unchanged.
 */
package com.norvezo.data;

/**
 * The electric ring (shandian_01..04): drawn over a stunned fish and beside the eel, and as the
 * eel's companion in the fish bowl.
 */
public final class AnimationFrames {
	public static final int[] ringFrames = new int[] {537, 538, 539, 540};
	public static final int[] partnerFrames = new int[] {537, 538, 539, 540};
}
