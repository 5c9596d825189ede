/*
 * Splits the eight current frames 619 to 626 in half; joined end to end, the two halves equal
 * RELANG_SWIM_FRAMES in ExtraFishTables.
 */
package com.norvezo.data;

/**
 * The rising current (tool_relang_1..8): sway plays once, then fall loops.
 */
public final class LeafFrames {
	public static final int[] sway = new int[] {619, 620, 621, 622};
	public static final int[] fall = new int[] {623, 624, 625, 626};
}
