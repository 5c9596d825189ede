package com.norvezo.graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Arrays returned by the getters may be kept by callers and refilled through computeVertices and
 * computeTexCoords, so their lengths should stay fixed.
 */
public interface Drawable {

	abstract void reset ();

	abstract void draw (GL10 gl);

	abstract void drawOutline (GL10 gl);

	void	setFrame(int frameID);
	/**
	 * @return texture coordinates
	 */
	float[] getTexCoords ();

	abstract void setTexCoords(float[] coords);

	/**
	 * @return vertices
	 */
	float[] getVertices ();

	abstract void setVertices(float[] coords);

	float[] getNormals ();

	abstract void setNormals(float[] coords);

	/**
	 * @return texture id
	 */
	int getTextureId ();

	/** Recomputes coordinates into {@code buffer} for the given offsets. */
	abstract void computeVertices (float posX, float poxY, float[] buffer);

	/** Recomputes coordinates into {@code buffer} for the given offsets. */
	abstract void computeTexCoords (float posX, float poxY, float[] buffer);

	int getIndexCount ();

	int getWidth ();

	int getHeight();

	int getDepth();
	public void setListener(TextureManager listener);
}
