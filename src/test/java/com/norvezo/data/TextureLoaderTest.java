/*
 * Checks that TextureLoader.setDigits fills a badge with one quad per decimal digit, by reading
 * each quad's left texture coordinate back as a strip column.
 */
package com.norvezo.data;

import static org.junit.Assert.assertEquals;

import com.norvezo.graphics.Badge;
import com.norvezo.graphics.Drawable;
import com.norvezo.graphics.TextureManager;
import com.norvezo.graphics.TextureImage;

import org.junit.Test;

public class TextureLoaderTest {

	private static final class DigitTextures extends TextureManager {
		DigitTextures() {
			// A 10-column digit strip: 190 by 25 in a 256 by 32 texture, 19 per digit.
			textures = new Drawable[] { new TextureImage("digits.png") };
		}
	}

	private static final class ProbeBadge extends Badge {
		ProbeBadge(TextureManager manager) {
			super(manager, 0);
		}

		/** Left texture coordinate of the quad at position, times the texture width. */
		int column(int position) {
			// Each quad holds eight floats, u and v for four corners, so position * 8 is its first
			// u. Times 256 gives pixels and dividing by 19 gives the column; for example 133 / 256
			// gives 7.
			return Math.round(texCoordFloats.get(position * 8) * 256 / 19);
		}
	}

	/** A number shows as its decimal digits, most significant first, one column each. */
	@Test
	public void setDigitsWritesTheNumbersColumns() {
		ProbeBadge badge = new ProbeBadge(new DigitTextures());
		TextureLoader.setDigits(407, badge);
		assertEquals(4, badge.column(0));
		assertEquals(0, badge.column(1));
		assertEquals(7, badge.column(2));
		// Three digits of 19 px each make 57.
		assertEquals(3 * 19f, badge.getTotalWidth(), 0.001f);
	}
}
