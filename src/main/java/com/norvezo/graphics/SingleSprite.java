package com.norvezo.graphics;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class SingleSprite extends QuadIndices {

	private Drawable texture;

	protected ByteBuffer texCoordBuffer = null;
	protected FloatBuffer texCoordFloats = null;

	protected ByteBuffer vertexBuffer = null;
	protected FloatBuffer vertexFloats = null;

	private float width;
	private float height;

	/**
	 * Static scratch array shared by every instance. Each fill is copied out before the next one
	 * overwrites it.
	 */
	private static final float coords[] = new float[128];

	public SingleSprite(TextureManager manager, int textureId) {

		texture = manager.getTexture(textureId);
		// 32 bytes hold 8 floats, two per corner, and 48 bytes hold 12, three per corner. These
		// sizes match the pointer sizes used in draw.
		texCoordBuffer = Buffers.allocateByteBuffer(32);
		vertexBuffer = Buffers.allocateByteBuffer(48);
		vertexFloats = Buffers.toFloatBuffer(vertexBuffer);
		texCoordFloats = Buffers.toFloatBuffer(texCoordBuffer);

		// What fillUvs writes goes to the texture-coordinate buffer, and what fillVertices
		// writes goes to the vertex buffer.
		texture.fillUvs(coords);

		texCoordFloats.position(0);
		texCoordFloats.put(coords, 0, UvMapper.quadPatternLength);
		texCoordFloats.position(0);

		width = texture.getWidth();
		height = texture.getHeight();

		texture.fillVertices(coords);
		vertexFloats.position(0);
		vertexFloats.put(coords, 0, UvMapper.vertexPatternLength);
		vertexFloats.position(0);
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	public final void draw(GL10 gl) {
		texture.uploadTexture(gl);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureId());
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, indices.length,
				GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}

	public final void drawAt(GL10 gl, float xPos, float yPos, float scale) {
		drawTransformed(gl, xPos, yPos, true, scale, scale);

	}

	public final void drawAt(GL10 gl, float xPos, float yPos, boolean unmirrored) {
		drawTransformed(gl, xPos, yPos, unmirrored, 1f, 1f);
	}

	/**
	 * Leaves the GL matrix translated and scaled, so callers must save and restore it. Offsetting
	 * by half the scaled size centres the sprite. For example, width 100, scale 2 and x 300
	 * translate to 200 and span 200 to 400. When unmirrored is false, X is mirrored first, so -xPos
	 * lands at xPos.
	 */
	public final void drawTransformed(GL10 gl, float xPos, float yPos,
			boolean unmirrored, float scaleX, float scaleY) {
		if (unmirrored) {
			gl.glTranslatef(xPos - width / 2.0f * scaleX, yPos - height / 2.0f
					* scaleY, 0);
		} else {
			gl.glScalef(-1.0f, 1.0f, 1.0f);
			gl.glTranslatef(-xPos - width / 2.0f * scaleX, yPos - height / 2.0f
					* scaleY, 0);
		}
		gl.glScalef(scaleX, scaleY, 1.0f);

		draw(gl);
	}
}
