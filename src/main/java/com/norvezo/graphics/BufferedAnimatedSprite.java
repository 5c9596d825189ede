/*
 * Animated sprite that prebuilds a vertex buffer and a UV buffer for every frame and draws the
 * current one as an indexed quad. buildBuffers runs from the constructor, and it takes the
 * sprite's size from the first frame.
 */
package com.norvezo.graphics;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class BufferedAnimatedSprite extends AnimatedSprite {

	protected ByteBuffer[] vertexBuffers = null;
	protected FloatBuffer[] vertexFloats = null;

	public BufferedAnimatedSprite(TextureManager manager, int[] frames,
			float frameTime) {
		super(manager, frames, frameTime);
		buildBuffers();
	}

	@Override
	public final void draw(GL10 gl) {
		int frame = this.frame;
		Drawable t = textures[frame];
		// The texture is uploaded before binding, so the ID given to glBindTexture holds image
		// data.
		t.uploadTexture(gl);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, t.getTextureId());
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes[frame]);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffers[frame]);
		gl.glDrawElements(GL10.GL_TRIANGLES, indices.length,
				GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}

	@Override
	protected final void buildBuffers() {
		super.buildBuffers();

		this.vertexFloats = new FloatBuffer[textures.length];
		vertexBuffers = new ByteBuffer[textures.length];

		for (int i = 0; i < textures.length; i++) {
			Drawable texture = textures[i];
			// Holds 48 bytes, which is 12 floats, the x, y, z of four corners.
			vertexBuffers[i] = Buffers.allocateByteBuffer(48);
			this.vertexFloats[i] = Buffers.toFloatBuffer(vertexBuffers[i]);
			float[] vertices = texture.getVertices();
			this.vertexFloats[i].put(vertices);
			vertexFloats[i].position(0);
		}

		// An empty frames array makes this throw. All frames are assumed to match the first
		// frame's size.
		Drawable t = textures[0];
		frameWidth = t.getWidth();
		frameHeight = t.getHeight();
	}
}
