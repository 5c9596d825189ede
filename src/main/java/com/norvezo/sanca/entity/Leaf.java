/*
 * Animates a falling leaf that waits a random 5000..7999 after configure, then grows posY by 0.2
 * per millisecond. It plays the sway animation once, then loops the fall animation. Once posY
 * passes maxY it resets to a new random x at minY with a new delay. fillBounds gives a hit
 * rectangle around the current position using offsets from FishType.relang. configure must run
 * before update, since it sets the spawn range and first delay.
 */
package com.norvezo.sanca.entity;

import android.graphics.RectF;

import com.norvezo.data.FishType;
import com.norvezo.data.LeafFrames;
import com.norvezo.graphics.BufferedAnimatedSprite;
import com.norvezo.graphics.Updatable;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class Leaf
		implements Updatable {
	private float elapsedTime, triggerTime;
	private float maxX, minX, maxY, minY;
	private ImageAssetLoader assetLoader;
	private BufferedAnimatedSprite swaySprite, fallSprite, currentSprite;
	private boolean active;
	private int phase;
	/**
	 * Static, so every Leaf shares the spawn range that configure sets.
	 */
	private static int minSpawnDelay, maxSpawnDelay;
	/**
	 * Static and rewritten by each constructor from the fall frames, so every leaf uses the
	 * last-built leaf's size.
	 */
	private static float halfWidth, halfHeight;
	private float[] bounds;
	private float posX, posY;
	private GameScene scene;

	public Leaf(GameScene scene, ImageAssetLoader loader) {
		this.assetLoader = loader;
		this.scene = scene;
		fallSprite = new BufferedAnimatedSprite(assetLoader, LeafFrames.fall,
				100.0f);
		swaySprite = new BufferedAnimatedSprite(assetLoader, LeafFrames.sway,
				100.0f);
		halfWidth = this.fallSprite.getFrameWidth() / 2.0f;
		halfHeight = this.fallSprite.getFrameHeight() / 2.0f;
		minX = halfWidth;
		maxX = (1000.0f - minX);
		minY = halfHeight;
		maxY = (720.0f + minY);
		bounds = new float[4];
		// Offsets are stored relative to the leaf's center, so fillBounds only has to add posX and
		// posY.
		this.bounds[0] = (FishType.relang.getOffsetsB()[0] - halfWidth);
		this.bounds[1] = (FishType.relang.getOffsetsB()[1] - halfWidth);
		this.bounds[2] = (FishType.relang.getOffsetsB()[2] - halfHeight);
		this.bounds[3] = (FishType.relang.getOffsetsB()[3] - halfHeight);
	}

	private void reset() {
		this.swaySprite.reset();
		this.phase = 0;
		this.active = false;
		this.elapsedTime = 0.0f;
		// nextInt(3000) gives 0..2999, so triggerTime falls in 5000..7999.
		this.triggerTime = (minSpawnDelay + this.scene.getRandom()
				.nextInt(maxSpawnDelay - minSpawnDelay));
		this.posX = (this.minX + this.scene.getRandom().nextFloat()
				* (this.maxX - this.minX));
		this.posY = this.minY;
	}

	public final void fillBounds(RectF paramRect) {
		paramRect.left = (this.posX + this.bounds[0]);
		paramRect.right = (this.posX + this.bounds[1]);
		paramRect.bottom = (this.posY + this.bounds[2]);
		paramRect.top = (this.posY + this.bounds[3]);
	}

	public final void draw(GL10 gl) {
		if (!active)
			return;
		gl.glPushMatrix();
		gl.glTranslatef(this.posX - halfWidth, this.posY - halfHeight, 0);
		this.currentSprite.draw(gl);
		gl.glPopMatrix();
	}

	@Override
	public final boolean isActive() {
		return this.active;
	}

	public final void update() {
		// The loop runs at most twice: it adds frame time until triggerTime passes, then sets
		// active and moves the leaf in that same frame.
		while (true) {
			if (this.active)
				break;
			this.elapsedTime += (float) this.scene.getFrameDelta();
			if (this.elapsedTime <= this.triggerTime)
				return;
			this.active = true;
		}
		float delta = (float) this.scene.getFrameDelta();
		switch (this.phase) {
		case 0:
			this.currentSprite = this.swaySprite;
			this.swaySprite.advance(delta);
			// Once willFinish reports true for this delta, the next update shows the fall sprite
			// instead.
			if (this.swaySprite.willFinish(delta))
				this.phase = 1;
			break;
		case 1:
			this.currentSprite = this.fallSprite;
			this.fallSprite.updateFrame(this.scene.getElapsedMillis());
			break;
		}
		// E.g. a 16 ms frame adds 3.2; going from minY to past maxY (720 apart) takes 3600 ms of
		// frame time.
		this.posY += 0.2f * (float) this.scene.getFrameDelta();
		if (this.posY <= this.maxY)
			return;
		reset();
	}

	public final void configure() {
		minSpawnDelay = 5000;
		maxSpawnDelay = 8000;
		reset();
	}
}
