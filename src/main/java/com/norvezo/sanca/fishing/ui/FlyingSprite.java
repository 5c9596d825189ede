/*
 * Reveals one sprite frame from left to right at a point, after an optional delay. launch sets the
 * frame and its centre and resets state. Each draw first counts down the delay, then widens the
 * visible part by 10 until the whole frame shows and isFinished turns true. finish jumps to full
 * width, and cancel stops drawing until the next launch. After follow, the frame is shifted by the
 * camera position recorded on the previous draw.
 */
package com.norvezo.sanca.fishing.ui;

import com.norvezo.graphics.sprite.TexturedSprite;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class FlyingSprite {

	private GameScene world;

	private TexturedSprite frame;
	private float baseX, baseY, travel, speed, launchDelay, elapsed,
			worldOffsetX, worldOffsetY;
	private boolean launched, finished, waiting, followWorld;

	/**
	 * Creates a flying sprite controller for the given world.
	 */
	public FlyingSprite(GameScene gameWorld) {
		world = gameWorld;
	}

	/**
	 * Returns the height dimension of the loaded flying sprite.
	 */
	public final float getHeight() {
		return frame.getHeight();
	}

	public final void launch(TexturedSprite spriteFrame, float x, float y,
			float delay) {
		frame = spriteFrame;
		baseX = x - frame.getWidth() / 2f;
		baseY = y - frame.getHeight() / 2f;
		travel = 0f;
		frame.setVisibleWidth(travel);
		speed = 10f;
		launchDelay = delay;
		elapsed = 0f;
		launched = false;
		waiting = true;
		finished = false;
		followWorld = false;
	}

	public final void draw(GL10 gl) {
		if (!launched) {
			if (waiting) {
				// A zero frame delta counts as 20, so the delay still runs out; at 16 per frame, a
				// 300 delay launches on the 19th draw.
				if (world.getFrameDelta() == 0) {
					elapsed += 20f;
				} else {
					elapsed += world.getFrameDelta();
				}
				if (elapsed > launchDelay) {
					launched = true;
					waiting = false;
					worldOffsetX = world.getCameraX();
					worldOffsetY = world.getCameraY();
				}
			}
		} else {
			// A 200-wide frame takes 20 launched draws to show in full.
			if (travel < frame.getWidth())
				travel += speed;
			if (travel >= frame.getWidth()) {
				travel = frame.getWidth();
				finished = true;
			}
			frame.setVisibleWidth(travel);
		}

		if (launched) {
			if (followWorld) {
				gl.glPushMatrix();
				gl.glTranslatef(baseX + worldOffsetX, baseY + worldOffsetY, 0f);
				frame.draw(gl);
				gl.glPopMatrix();
			} else {
				gl.glPushMatrix();
				gl.glTranslatef(baseX, baseY, 0f);
				frame.draw(gl);
				gl.glPopMatrix();
			}
			worldOffsetX = world.getCameraX();
			worldOffsetY = world.getCameraY();
		}
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void cancel() {
		launched = false;
	}

	/**
	 * Makes the flying sprite follow the camera instead of staying world-
	 * locked.
	 */
	public final void follow() {
		followWorld = true;
	}

	public final void finish() {
		finished = true;
		travel = frame.getWidth();
	}
}
