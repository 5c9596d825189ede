/*
 * Shows a row of three reel pieces and a centred row of four symbols, holds the symbols for a set
 * time, then shrinks them to nothing. The constructor sets the digits from the variant and lays
 * out the symbols from the screen width. start arms the animation, and update advances it by the
 * host's frame delta. draw renders both rows relative to the camera position it last read.
 */
package com.norvezo.sanca.scene;

import com.norvezo.data.ScreenConfig;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.Badge;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;

import javax.microedition.khronos.opengles.GL10;

public final class Reel {
	private GameScene host;
	private Badge symbolB;
	private Badge symbolD;
	private SingleSprite symbolA;
	private SingleSprite symbolC;
	private Badge leftReel;
	private Badge rightReel;
	private SingleSprite centerReel;
	/**
	 * Hold time for phase 0. The phase ends once the summed frame delta passes 1500.
	 */
	private float riseLimit;
	/**
	 * Caps symbol size at 1. A 480-wide screen gives 480 / 800 = 0.6.
	 */
	private float symbolScale;
	private float halfWidth;
	/**
	 * Left x of symbols A, B, C and D in that order, in unscaled screen units.
	 */
	private float[] offsets;
	private float fadeSpeed;
	private float timer;
	private float x;
	private float y;
	private float scale;
	/**
	 * 0 holds the symbols at full size and 1 shrinks them.
	 */
	private int phase;
	private boolean active;

	public Reel(GameScene host, ImageAssetLoader bitmapPool, int variant) {
		this.host = host;
		this.symbolB = new Badge(bitmapPool, 176);
		this.symbolD = new Badge(bitmapPool, 176);
		this.symbolA = host.getSpriteCache().getOrCreate(bitmapPool, 196);
		this.riseLimit = 1500.0f;
		this.symbolC = host.getSpriteCache().getOrCreate(bitmapPool, 177);
		this.symbolScale = Math.min(ScreenConfig.screenWidth / 800.0f, 1);
		this.centerReel = host.getSpriteCache().getOrCreate(bitmapPool, 172);
		this.leftReel = new Badge(bitmapPool, 171);
		this.rightReel = new Badge(bitmapPool, 171);
		// Variant 25 gives 25 / 12 + 1 = 3 on the left badges and 25 % 12 + 1 = 2 on the right.
		// The second value stays within 1 to 12 for non-negative variants.
		TextureLoader.setDigits(variant / 12 + 1, this.leftReel);
		TextureLoader.setDigits(variant % 12 + 1, this.rightReel);
		TextureLoader.setDigits(variant / 12 + 1, this.symbolB);
		TextureLoader.setDigits(variant % 12 + 1, this.symbolD);
		this.halfWidth = ScreenConfig.screenWidth / 2.0f;
		this.offsets = new float[4];
		// Lay the four symbols out side by side, centred on the screen
		SingleSprite spriteA = this.symbolA;
		Badge badgeB = this.symbolB;
		SingleSprite spriteC = this.symbolC;
		float center = ScreenConfig.screenWidth / 2.0f;
		float totalWidth = spriteA.getWidth() + badgeB.getTotalWidth() + spriteC.getWidth();
		// Centres the row and chains each next offset by the previous width. With widths 100, 60,
		// 80 and 60 on an 800-wide screen, the total is 300, so offsets are 250, 350, 410 and 490.
		this.offsets[0] = center - (totalWidth + this.symbolD.getTotalWidth()) / 2.0f;
		this.offsets[1] = this.offsets[0] + this.symbolA.getWidth();
		this.offsets[2] = this.offsets[1] + this.symbolB.getTotalWidth();
		this.offsets[3] = this.offsets[2] + this.symbolC.getWidth();
	}

	/**
	 * Does nothing until start sets active.
	 */
	public final void update() {
		if (this.active) {
			switch (this.phase) {
			case 0:
				this.timer += this.host.getFrameDelta();
				if (this.timer > this.riseLimit) {
					this.phase = 1;
				}
				break;
			case 1:
				// At fadeSpeed 0.0025 the scale falls from 1 to below 0 after just over 400 units
				// of summed delta.
				this.scale -= this.fadeSpeed * this.host.getFrameDelta();
				if (this.scale < 0.0f) {
					this.scale = 0.0f;
					// The cleared flag is what isActive reports. Further updates are ignored until
					// start runs again.
					this.active = false;
				}
			}
		}
	}

	public final void draw(GL10 gl) {
		gl.glPushMatrix();
		// The centre piece sits 209 * scaleX right of the camera x. The left piece ends where the
		// centre begins, and the right piece starts at the centre's right edge.
		gl.glTranslatef(this.x + 209.0f * ScreenConfig.scaleX
				- (this.centerReel.getWidth() / 2.0f + this.leftReel.getTotalWidth()) * this.symbolScale,
				463.0f + this.y, 0.0f);
		gl.glScalef(this.symbolScale, this.symbolScale, 1.0f);
		// This runs after glScalef, so half the unscaled height centres each piece vertically on
		// 463.
		gl.glTranslatef(0.0f, -(this.leftReel.getSpriteHeight() / 2.0f), 0.0f);
		this.leftReel.draw(gl);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glTranslatef(
				this.x + 209.0f * ScreenConfig.scaleX - this.centerReel.getWidth() / 2.0f * this.symbolScale,
				463.0f + this.y, 0.0f);
		gl.glScalef(this.symbolScale, this.symbolScale, 1.0f);
		gl.glTranslatef(0.0f, -(this.centerReel.getHeight() / 2.0f), 0.0f);
		this.centerReel.draw(gl);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glTranslatef(this.x + 209.0f * ScreenConfig.scaleX
				+ this.centerReel.getWidth() / 2.0f * this.symbolScale,
				463.0f + this.y, 0.0f);
		gl.glScalef(this.symbolScale, this.symbolScale, 1.0f);
		gl.glTranslatef(0.0f, -(this.rightReel.getSpriteHeight() / 2.0f), 0.0f);
		this.rightReel.draw(gl);
		gl.glPopMatrix();
		switch (this.phase) {
		case 0:
		case 1:
			gl.glPushMatrix();
			// Scales about the point (halfWidth, 261) relative to the camera, then moves back
			// before applying the offset, so symbols shrink toward that point.
			gl.glTranslatef(this.x + this.halfWidth, this.y + 261.0f, 0.0f);
			gl.glScalef(this.scale, this.scale, 1.0f);
			gl.glTranslatef(-this.halfWidth, -261.0f, 0.0f);
			gl.glTranslatef(this.offsets[0], 261.0f, 0.0f);
			gl.glTranslatef(0.0f, -(this.symbolA.getHeight() / 2.0f), 0.0f);
			this.symbolA.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.x + this.halfWidth, this.y + 261.0f, 0.0f);
			gl.glScalef(this.scale, this.scale, 1.0f);
			gl.glTranslatef(-this.halfWidth, -261.0f, 0.0f);
			gl.glTranslatef(this.offsets[1], 261.0f, 0.0f);
			gl.glTranslatef(0.0f, -(this.symbolB.getSpriteHeight() / 2.0f), 0.0f);
			this.symbolB.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.x + this.halfWidth, this.y + 261.0f, 0.0f);
			gl.glScalef(this.scale, this.scale, 1.0f);
			gl.glTranslatef(-this.halfWidth, -261.0f, 0.0f);
			gl.glTranslatef(this.offsets[2], 261.0f, 0.0f);
			gl.glTranslatef(0.0f, -(this.symbolC.getHeight() / 2.0f), 0.0f);
			this.symbolC.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(this.x + this.halfWidth, this.y + 261.0f, 0.0f);
			gl.glScalef(this.scale, this.scale, 1.0f);
			gl.glTranslatef(-this.halfWidth, -261.0f, 0.0f);
			gl.glTranslatef(this.offsets[3], 261.0f, 0.0f);
			gl.glTranslatef(0.0f, -(this.symbolD.getSpriteHeight() / 2.0f), 0.0f);
			this.symbolD.draw(gl);
			gl.glPopMatrix();
		}
		// The camera is read after drawing, so the next draw uses this position.
		this.x = this.host.getCameraX();
		this.y = this.host.getCameraY();
	 }

	/**
	 * Resets all animation state, so it can restart the sequence at any time.
	 */
	public final void start() {
		this.x = this.host.getCameraX();
		this.y = this.host.getCameraY();
		this.phase = 0;
		this.timer = 0.0f;
		this.scale = 1.0f;
		this.fadeSpeed = 0.0025f;
		this.active = true;
	}

	public final boolean isActive() {
		return this.active;
	 }
	
}
