/*
 * Steers the player toward the touched point. aimAt() offsets the touch by this controller's
 * position and measures it against the player's position. It queues no move within 20 units, and a
 * full-strength move toward the point otherwise. Touch calls are ignored while activate() holds
 * the lock, or while the home flight started by restore() runs. update() advances that flight and
 * resets the player on arrival. attach() must run before any touch or update.
 */
package com.norvezo.sanca.scene.input;

import android.util.FloatMath;

import com.norvezo.data.ScreenConfig;
import com.norvezo.data.TextureLoader;
import com.norvezo.sanca.entity.FishPlayer;
import com.norvezo.sanca.scene.Entity;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class SpringDragController implements DragInput, Entity {
	
	private GameScene world;
	private float[] thresholds;
	private FishPlayer launcher;
	private float velocityX, velocityY;
	private float posX, posY, homeX, homeY;
	private boolean enabled;
	private boolean locked;
	private boolean flying;
	
	public SpringDragController(){
		this.thresholds = new float[2];
		this.thresholds[0] = 10;
		this.thresholds[1] = 40;
		this.homeX = (1000 - ScreenConfig.screenWidth)/2.0f;
		this.homeY = 240;
		this.posX = homeX;
		this.posY = homeY;
		enabled = true;
		locked = false;
	}
	
	private void aimAt(float x, float y){
		if(enabled == true){
			// With position (250, 150), a touch at (50, 40) becomes (300, 190). That is 10 from a
			// player at (300, 200), so it queues a zero move.
			x += posX;
			y += posY;
			
			float distance = FloatMath.sqrt((x - world.getPlayer().getX())*(x - world.getPlayer().getX()) + (y - world.getPlayer().getY())*(y - world.getPlayer().getY()));
			
			// Returning early here also keeps distance away from zero before the asin division.
			if(distance < 20){
				launcher.queueMove(0, 0);
				enabled = true;
				return;
			}

			// asin covers only the right half, so points left of the player are mirrored to pi
			// minus the angle; a point straight to the right gives 0.
			float gravAngle = (float)Math.asin((y - world.getPlayer().getY())/distance);
			if(x < world.getPlayer().getX()){
				gravAngle = (float)(Math.PI - gravAngle);
			}
			// Strength is always 1 here; the distance only decides between moving and not moving.
			launcher.queueMove(1.0f, gravAngle);
			enabled = true;
			return;
		}
	}

	@Override
	public final void update() {
		if(flying == true){
			float timeFrame = world.getFrameDelta();
		
		posX = posX + velocityX*timeFrame;
		posY = posY + velocityY*timeFrame;
		
		// Ends the flight within 5 of home or once it has passed home on both axes, then resets
		// the player.
		if(TextureLoader.distance(posX, posY, homeX, homeY) < 5
				|| (velocityX > 0 && posX > homeX && velocityY > 0 && posY > homeY)
				|| (velocityX < 0 && posX < homeX && velocityY > 0 && posY > homeY)
				|| (velocityX < 0 && posX < homeX && velocityY < 0 && posY < homeY)
				|| (velocityX > 0 && posX > homeX && velocityY < 0 && posY < homeY)){
			posX = homeX;
			posY = homeY;
			flying = false;
			launcher.resetPosition();
		}
		}
	}

	@Override
	public final void draw(GL10 gl) {	
	}

	@Override
	public final void setPosition(float x, float y) {
		this.posX = x;
		this.posY = y;		
	}
	
	@Override
	public final void attach(GameScene world){
		this.world = world;
		launcher = this.world.getPlayer();
	}

	@Override
	public final float getX() {
		return this.posX;
	}

	@Override
	public final float getY() {
		return this.posY;
	}

	@Override
	public final void onPress(float x, float y) {
		if(flying == false && locked == false){
			aimAt(x, y);
		}
	}

	@Override
	public final void onDrag(float x, float y) {
		if(flying == false && locked == false){
			aimAt(x, y);
		}
	}
	
	@Override
	public final void activate() {
		locked = true;
	}
	
	@Override
	public final void recenter(){
		if(flying == false && locked == false){
			// aimAt() does nothing while enabled is false, and enabled is false only around this
			// zero move.
			enabled = false;
			launcher.queueMove(0, 0);
			enabled = true;
		}
	}

	@Override
	public final void deactivate() {
	}

	@Override
	public final void release() {
		locked = false;
	}

	/**
	 * Sets the camera flying home at 0.2 per ms. A frame moves it at most 10 (frames are capped at
	 * 50 ms), so update() always sees it within 5 of home.
	 */
	@Override
	public final void restore() {
		float distance = TextureLoader.distance(posX, posY, homeX, homeY);
		velocityX = 0;
		velocityY = 0;
		// At zero distance both velocities stay 0, and the next update() ends the flight through
		// the distance test.
		if(distance > 0){
			velocityX = 0.2f*(homeX - posX)/distance;
			velocityY = 0.2f*(homeY - posY)/distance;
		}
		flying = true;
	}
}
