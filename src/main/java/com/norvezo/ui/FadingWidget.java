/*
 * Adds a fade to an anchored widget: while not fading it draws like its parent, and while fading
 * each draw moves alpha by the game loop's frame delta times fadeSpeed and tints the sprite with
 * it. Mode 1 fades in and stops at 1; mode 2 fades out, stops at 0 and hides the widget. hitTest
 * and isPressable refuse presses during a fade.
 */
package com.norvezo.ui;

import android.view.MotionEvent;

import com.norvezo.graphics.SingleSprite;

import javax.microedition.khronos.opengles.GL10;

public final class FadingWidget extends AnchoredWidget {

	private boolean visible;
	private boolean fading;
	private int fadeMode;
	private float alpha;
	private float fadeSpeed;

	public FadingWidget() {
		super();
	}

	@Override
	public final void setup(TouchManager mm, float x, float y,
			SingleSprite normalTexture, SingleSprite pressedTexture,
			int hitIndex, float designWidth, float designHeight) {
		// Each setup leaves the widget shown and not fading.
		this.visible = true;
		this.fading = false;
		super.setup(mm, x, y, normalTexture, pressedTexture, hitIndex,
				designWidth, designHeight);
	}

	@Override
	public final void draw(GL10 gl) {
		if (visible) {
			if (!fading) {
				super.draw(gl);
				return;
			} else {
				// Without a game loop the delta stays 0, alpha never changes and the fade never
				// ends.
				float frameDelta = 0f;
				if (manager.getGameLoop() != null)
					frameDelta = manager.getGameLoop().getFrameDelta();

				switch (fadeMode) {
				case 1:
					// fade in
					this.alpha = this.alpha + (frameDelta * this.fadeSpeed);

					if (this.alpha > 1) {
						this.alpha = 1;
						fading = false;
					}

					// Uses glTranslatef and a plain draw instead of drawTransformed, so scaleX,
					// scaleY and the mirror flag are not applied during a fade, and enabled is not
					// checked.
					gl.glPushMatrix();
					gl.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
					gl.glTranslatef(offsetX + this.posX, offsetY + this.posY,
							0.0F);
					this.currentTexture.draw(gl);
					gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
					gl.glPopMatrix();
					break;
				case 2:
					// fade out, then hide
					this.alpha = this.alpha - (frameDelta * this.fadeSpeed);

					if (this.alpha < 0) {
						this.alpha = 0;
						fading = false;
						visible = false;

					}

					gl.glPushMatrix();
					gl.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
					gl.glTranslatef(offsetX + this.posX, offsetY + this.posY,
							0.0F);
					this.currentTexture.draw(gl);
					gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
					gl.glPopMatrix();
					break;
				}
			}
		}
	}

	@Override
	public final int hitTest(MotionEvent e) {
		if (fading)
			return -1;

		return super.hitTest(e);
	}

	// True while the widget is visible and not fading, so it can be pressed
	public final boolean isPressable() {
		if (visible && !fading)
			return true;

		return false;
	}

}
