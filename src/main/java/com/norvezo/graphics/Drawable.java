package com.norvezo.graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Arrays returned by the getters may be kept by callers and refilled through fillTexCoords and
 * fillVertices, so their lengths should stay fixed.
 */
public interface Drawable {

	abstract void resetUploaded ();

	abstract void releaseTexture (GL10 gl);

	abstract void uploadTexture (GL10 gl);

	void	setTextureId(int frameID);
	/**
	 * @return texture coordinates
	 */
	float[] getUvs ();

	abstract void fillUvs(float[] coords);

	/**
	 * @return vertices
	 */
	float[] getVertices ();

	abstract void fillVertices(float[] coords);

	/**
	 * @return texture id
	 */
	int getTextureId ();

	/** Recomputes coordinates into {@code buffer} for the given offsets. */
	abstract void fillTexCoords (float startX, float width, float[] buffer);

	/** Recomputes coordinates into {@code buffer} for the given offsets. */
	abstract void fillVertices (float startX, float width, float[] buffer);

	int getGroup ();

	int getLayer ();

	int getWidth ();

	int getHeight();
	public void setListener(TextureManager listener);
}
