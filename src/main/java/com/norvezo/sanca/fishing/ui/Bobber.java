/*
 * Animates one sprite bobbing 12 units above and below a start point. It moves one step on every
 * draw call, not by elapsed time. start sets the range, direction and position, and nothing is
 * drawn before it; stop hides the sprite until the next start. freeze has to be called after
 * start, because start clears the frozen flag; once frozen, draw adds the camera position. setX
 * lets a caller move the sprite sideways while it bounces.
 */
package com.norvezo.sanca.fishing.ui;

import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class Bobber {

	private float baseX, baseY, offsetX, offsetY, highY, lowY, speed;
	private boolean active, movingUp, frozen, flipped;
	private GameScene world;
	private SingleSprite sprite;

	/**
	 * Creates a bobber using sprite 92.
	 */
	public Bobber(GameScene gameWorld, ImageAssetLoader imageAssets) {
		world = gameWorld;
		sprite = world.getSpriteCache().getOrCreate(imageAssets, 92);
	}

	public final void stop() {
		active = false;
	}

	public final void setX(float x) {
		offsetX = x;
	}

	public final void start(float x, float y, boolean inverted) {
		movingUp = inverted;
		offsetX = x;
		highY = y + 12f;
		lowY = y - 12f;
		flipped = inverted;
		if (inverted)
			offsetY = lowY;
		else
			offsetY = highY;
		// Step per draw call: start(100, 200, false) begins at 212 and moves down, reaching 188
		// after about 20 draws and then turning upward.
		speed = 1.1999999f;
		active = true;
		frozen = false;
		// Seeds the camera position used by the first frozen draw; draw refreshes it after every
		// frame.
		baseX = world.getCameraX();
		baseY = world.getCameraY();
	}

	public final void draw(GL10 gl) {
		if (!active)
			return;

		if (movingUp) {
			offsetY += speed;
			if (offsetY > highY) {
				offsetY = highY;
				movingUp = false;
			}
		} else {
			offsetY -= speed;
			if (offsetY < lowY) {
				offsetY = lowY;
				movingUp = true;
			}
		}

		if (frozen) {
			gl.glPushMatrix();

			if (flipped) {
				sprite.drawAt(gl, baseX + offsetX, baseY + offsetY, true);
			} else {
				// After the y scale of -1, translating by -offsetY minus half the height centres
				// the vertically mirrored image on offsetY.
				gl.glScalef(1f, -1f, 1f);
				gl.glTranslatef(offsetX - sprite.getWidth() / 2f + world.getCameraX(),
						-offsetY - sprite.getHeight() / 2f - world.getCameraY(), 0f);
				sprite.draw(gl);
			}

			gl.glPopMatrix();
		} else {
			gl.glPushMatrix();

			if (flipped) {
				sprite.drawAt(gl, offsetX, offsetY, true);
			} else {
				gl.glScalef(1f, -1f, 1f);
				gl.glTranslatef(offsetX - sprite.getWidth() / 2f, -offsetY - sprite.getHeight() / 2f, 0f);
				sprite.draw(gl);
			}

			gl.glPopMatrix();
		}

		baseX = world.getCameraX();
		baseY = world.getCameraY();
	}

	/**
	 * Makes the bobber follow the camera, offsetting it by the last known
	 * camera position.
	 */
	public final void freeze() {
		frozen = true;
	}
}
