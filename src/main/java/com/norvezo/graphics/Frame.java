package com.norvezo.graphics;

public abstract class Frame implements Drawable {

	protected final int frameIndex;
	protected final int textureIndex;
	protected TextureManager manager;

	/**
	 * Arguments are stored crosswise. kind comes back from getLayer() and depth from
	 * getIndexCount(), which TextureManager reads as the kind and the prefix index.
	 */
	public Frame(int depth, int kind) {
		frameIndex = kind;
		textureIndex = depth;
	}

	@Override
	public int getLayer() {
		return frameIndex;
	}

	@Override
	public void setListener(TextureManager m) {
		manager = m;
	}

	@Override
	public final int getIndexCount() {
		return textureIndex;
	}
}
