/*
 * Checks how TextureManager.initialize groups drawables into one index list per kind, in kind
 * order.
 */
package com.norvezo.graphics;

import static org.junit.Assert.assertArrayEquals;

import com.norvezo.spritedata.FrameData;

import org.junit.Test;

public class TextureManagerTest {

	private static final class Kinds extends TextureManager {
		Kinds(int... kinds) {
			Drawable[] drawables = new Drawable[kinds.length];
			for (int i = 0; i < kinds.length; i++)
				drawables[i] = new TextureImage(kinds[i], "t" + i + ".png", 4, 4, 4, 4);
			initialize(drawables, null);
		}
	}

	/** initialize lists each kind's drawable indices, one range per kind in kind order. */
	@Test
	public void initializeBuildsOneRangePerKind() {
		// Drawable i gets kinds[i], so kind 3, given at positions 4 to 6, owns indices 4, 5 and 6,
		// and kind 7 owns 10 and 11.
		FrameData[] frames = new Kinds(0, 1, 1, 2, 3, 3, 3, 4, 5, 6, 7, 7, 8).getLayout().getFrames();
		int[][] expected = { { 0 }, { 1, 2 }, { 3 }, { 4, 5, 6 }, { 7 }, { 8 }, { 9 }, { 10, 11 }, { 12 } };
		for (int kind = 0; kind < 9; kind++)
			assertArrayEquals(expected[kind], frames[kind].getIndices());
	}
}
