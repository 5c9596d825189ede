/*
 * Extends the wobble sprite with a numeric badge: the constructor builds a Badge and fills its
 * digits from the chosen score step, and draw layers the sprites, adding the badge only while
 * inactive, at an offset that grows with the current scale.
 */
package com.norvezo.sanca;

import com.norvezo.data.ScreenConfig;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.Badge;

import javax.microedition.khronos.opengles.GL10;

/**
 *  			'Wobbly' 뱃지 클래스。  
 */
public final class BadgeSprite  extends WobbleSprite {

	/** Badge drawn over the idle sprite. */
	private Badge badge;

	public BadgeSprite(GameActivity activity, ImageAssetLoader assets, int activeId, float _x, int scoreStep) {
		super(activity, assets, activeId, _x);

		// 뱃지를 붙인다。
		badge = new Badge(assets, 135);
		// scoreStep indexes ScreenConfig.scoreSteps, so it must lie within that array's bounds.
		TextureLoader.setDigits(ScreenConfig.scoreSteps[scoreStep], badge);

	}

	@Override
	public final void draw(GL10 gl) {
		if (active) {
			gl.glPushMatrix();
			activeSprite.drawAt(gl, x, y, scale * sizeFactor * baseScale);
			gl.glPopMatrix();

			gl.glPushMatrix();
			glowSprite.drawAt(gl, x, y, scale * sizeFactor * baseScale);
			gl.glPopMatrix();
			
		} else {
			gl.glPushMatrix();
			activeSprite.drawAt(gl, x, y, scale * sizeFactor * baseScale);
			gl.glPopMatrix();
			
			gl.glPushMatrix();
			idleSprite.drawAt(gl, x, y, scale * sizeFactor);
			gl.glPopMatrix();
			
			gl.glPushMatrix();
			glowSprite.drawAt(gl, x, y, scale * sizeFactor);
			gl.glPopMatrix();

			gl.glPushMatrix();
			// Offsets follow the wobble scale; at scale 1 with the inherited sizeFactor 1.5 the
			// badge is moved by 36 in x and 15 in y.
			float dx = 24 * scale * sizeFactor;
			float dy = 10 * scale * sizeFactor;
			
			gl.glTranslatef(x + dx, y + dy, 0);
			gl.glScalef(scale * sizeFactor, scale * sizeFactor, 1.0f);
			badge.draw(gl);
			gl.glPopMatrix();
		}
	}
}
