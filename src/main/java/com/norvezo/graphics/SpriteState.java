/*
 * Holds the public transform of a sprite and protected offset and velocity values. It starts at
 * position 250, 250 with full alpha, unit scale, zero angle and zero motion.
 */
package com.norvezo.graphics;

public abstract class SpriteState {
	public float positionX;
	public float positionY;
	public float positionZ;
	public float alpha;
	
	public float scaleX;
	public float scaleY;
	public float angle;

	protected float offsetX;
	protected float offsetY;
	protected float velocityX;
	protected float velocityY;

	public SpriteState() {
		this.positionX = 250f;
		this.positionY = 250f;
		this.positionZ = 0;
		this.alpha = 1.0F;
		this.scaleX = 1.0f;
		this.scaleY = 1.0f;
		this.angle = 0;
		this.offsetX = 0.0f;
		this.offsetY = 0.0f;
		this.velocityX = 0.0f;
		this.velocityY = 0.0f;
	}
}
