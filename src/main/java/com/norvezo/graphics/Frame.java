package com.norvezo.graphics;

public abstract class Frame implements Drawable {

	protected final int layer;
	protected final int group;
	protected TextureManager manager;

	/**
	 * group comes back from getGroup() and layer from getLayer(), which TextureManager reads as the
	 * prefix index and the kind.
	 */
	public Frame(int group, int layer) {
		this.layer = layer;
		this.group = group;
	}

	@Override
	public int getLayer() {
		return layer;
	}

	@Override
	public void setListener(TextureManager m) {
		manager = m;
	}

	@Override
	public final int getGroup() {
		return group;
	}
}
