package com.norvezo.sanca.scene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shared lifecycle of scene objects: attach to a scene, activate or deactivate, update and draw
 * per frame, release.
 */
public abstract interface Entity {

	public abstract void update();
	
	public abstract void draw(GL10 gl);
	
	public abstract float getY();
	
	public abstract float getX();
	
	public abstract void setPosition(float x, float y);
	
	public abstract void activate();
	
	public abstract void deactivate();
	
	public abstract void attach(GameScene game);
	
	public abstract void release();

	/**
	 * Flies the camera back to its home position; update() ends the flight there.
	 */
	public abstract void restore();
}
