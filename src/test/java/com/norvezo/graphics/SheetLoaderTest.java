/*
 * Loads the shop sheet's frame list through SheetLoader with Robolectric's resources, then checks
 * one named frame's rectangle, its source height and its sheet.
 */
package com.norvezo.graphics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SheetLoaderTest {

	/** A frame of the shop sheet (kind 8) comes back with its rectangle and its sheet. */
	@Test
	public void loadReadsAFrameOfAShippedSheet() {
		SheetLoader.instance.load(1, 8, "uso.png", "lthix.plist", RuntimeEnvironment.getApplication().getResources());
		SheetFrame frame = SheetLoader.instance.getFrame("shop_label.png");
		assertEquals(2, frame.x);
		assertEquals(436, frame.y);
		assertEquals(48, frame.width);
		assertEquals(48, frame.height);
		assertEquals(48, frame.sourceHeight);
		assertEquals(512, frame.sheet.width);
		assertEquals(8, frame.sheet.layer);
		// Kind 8 is FrameKind.ninth, whose folder is shop, so the sheet path becomes game/shop/
		// plus the file name.
		assertEquals("game/shop/uso.png", frame.sheet.path);
	}
}
