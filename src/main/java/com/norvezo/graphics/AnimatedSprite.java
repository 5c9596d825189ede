/*
 * Base for sprites that cycle through several texture frames, all fetched from a TextureManager by
 * index. The current frame comes either from an absolute time through updateFrame or from
 * accumulated deltas through advance. Both divide by frameDuration and wrap by the frame count.
 * Subclasses supply draw and must set frameWidth and frameHeight, which the centring in
 * drawTransformed relies on.
 */
package com.norvezo.graphics;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnimatedSprite extends QuadIndices {

	protected Drawable[] textures;
	protected ByteBuffer[] texCoordBytes = null;
	protected FloatBuffer[] texCoordFloats = null;

	protected int frame;
	private float frameDuration;
	private float elapsed;
	protected float frameWidth;
	protected float frameHeight;
	private int frameCount;

	/**
	 * frameTime is in the same unit as the times later passed to updateFrame and advance.
	 * frameWidth and frameHeight stay 0 until a subclass sets them.
	 */
	public AnimatedSprite(TextureManager manager, int[] frames,
			float frameTime) {
		frameDuration = frameTime;
		textures = new Drawable[frames.length];
		frameCount = frames.length;
		for (int i = 0, l = frames.length; i < l; i++)
			textures[i] = manager.getTexture(frames[i]);

	}

	public final int getFrame() {
		return frame;
	}

	public final void setFrameDuration(float interval) {
		frameDuration = interval;
	}

	public final void updateFrame(long elapsedTime) {
		// The long is divided as a float and wraps by the frame count. For example, duration 100,
		// time 750 and 4 frames give 7.5 % 4 = 3.5, which truncates to frame 3.
		frame = (int) ((elapsedTime / frameDuration) % textures.length);
	}

	public abstract void draw(GL10 gl);

	public final void drawAt(GL10 gl, float xPos, float yPos) {
		drawScaled(gl, xPos, yPos, true, 1.0f);
	}

	public final void drawScaled(GL10 gl, float xPos, float yPos,
			boolean unmirrored, float scale) {
		drawTransformed(gl, xPos, yPos, unmirrored, scale, scale);
	}

	public final void drawTransformed(GL10 gl, float xPos, float yPos,
			boolean unmirrored, float scaleX, float scaleY) {
		if (unmirrored) {
			// The translation is offset by half the scaled size so that xPos, yPos is the sprite's
			// centre.
			gl.glTranslatef(xPos - this.frameWidth / 2.0f * scaleX, yPos
					- this.frameHeight / 2.0f * scaleY, 0);
		} else {
			// The X axis is flipped before translating, so -xPos ends up at screen xPos.
			gl.glScalef(-1.0f, 1.0f, 1.0f);
			gl.glTranslatef(-xPos - this.frameWidth / 2.0f * scaleX, yPos
					- this.frameHeight / 2.0f * scaleY, 0);
		}
		gl.glScalef(scaleX, scaleY, 1.0f);

		draw(gl);
	}

	public final float getFrameHeight() {
		return frameHeight;
	}

	public final boolean willFinish(float lastUpdate) {
		// elapsed only grows until reset, so once a full cycle has passed this stays true.
		return elapsed + lastUpdate > textures.length * frameDuration;
	}

	public final int getFrameCount() {
		return frameCount;
	}

	public final void advance(float delta) {
		elapsed += delta;
		frame = (int) ((elapsed / frameDuration) % textures.length);
	}

	public final float getFrameWidth() {
		return frameWidth;
	}

	protected void buildBuffers() {
		texCoordFloats = new FloatBuffer[textures.length];
		texCoordBytes = new ByteBuffer[textures.length];

		for (int i = 0; i < textures.length; i++) {
			Drawable texture = textures[i];
			// Holds 32 bytes, which is 8 floats, the four UV pairs of one quad.
			texCoordBytes[i] = Buffers.allocateByteBuffer(32);
			texCoordFloats[i] = Buffers.toFloatBuffer(texCoordBytes[i]);
			float[] uv = texture.getUvs();

			texCoordFloats[i].put(uv);
			texCoordFloats[i].position(0);
		}
	}

	public final void reset() {
		frame = 0;
		elapsed = 0;
		frame = 0;
	}

	public final void slowDown() {
		// Sets a fixed 51 per frame, whatever the duration was before.
		frameDuration = 51f;
	}

}
