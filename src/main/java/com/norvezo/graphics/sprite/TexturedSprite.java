package com.norvezo.graphics.sprite;

import com.norvezo.graphics.Buffers;
import com.norvezo.graphics.Drawable;
import com.norvezo.graphics.QuadIndices;
import com.norvezo.graphics.TextureManager;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/** Textured quad taken from a texture of the manager. */
public final class TexturedSprite extends QuadIndices {
	
	private Drawable sprite;
	
	protected ByteBuffer texCoordBytes = null;
	protected ByteBuffer vertexBytes = null;
	protected FloatBuffer texCoordBuffer = null;
	protected FloatBuffer vertexBuffer = null;
	
	private float width;
	private float height;
	private float offsetX;
	float[] vertices;
	float[] texCoords;
	private float visibleWidth;
	
	/**
	 * Buffers hold one quad: 4 corners × 2 texture floats = 8 floats (32 bytes), and 4 corners × 3
	 * position floats = 12 floats (48 bytes).
	 */
	public TexturedSprite (final TextureManager manager, final int id){
		super();
		sprite = manager.getTexture(id);
		// Starting at the sprite width makes a first setVisibleWidth with that value a no-op.
		visibleWidth = sprite.getWidth();
		texCoordBytes = Buffers.allocateByteBuffer ( 4 * 8);
		texCoordBuffer = Buffers.toFloatBuffer(texCoordBytes);
		texCoords = sprite.getUvs();
		// The drawable's arrays must fit these sizes, or put throws BufferOverflowException.
		texCoordBuffer.put(texCoords);
		// Rewind so the next put in setVisibleWidth writes from the first float again.
		texCoordBuffer.position(0);
		
		vertexBytes = Buffers.allocateByteBuffer ( 4 * 12);
		vertexBuffer = Buffers.toFloatBuffer(vertexBytes);
		this.width = sprite.getWidth();
		this.height = sprite.getHeight();
		vertices= sprite.getVertices();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
	}
	
	/** Returns the sprite's height. */
	public final float getHeight() {
		return height;
	}
	public final void setVisibleWidth(float stripWidth){
		// Nothing is recomputed or copied when the offset and width are unchanged.
		if (this.offsetX == 0 && this.visibleWidth == stripWidth)
			return;
		this.offsetX = 0;
		this.visibleWidth = stripWidth;
		sprite.fillTexCoords(offsetX, visibleWidth, texCoords);
		texCoordBuffer.put(texCoords);
		texCoordBuffer.position(0);
		sprite.fillVertices(offsetX, visibleWidth, vertices);
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
	}
	public final void	draw ( final GL10 gl){
		sprite.uploadTexture(gl);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sprite.getTextureId());
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBytes);
		// Six indices draw the quad as two triangles.
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);		
	}
	public final float getWidth(){
		return this.width;
	}
}
