/*
 * Turns a joystick deflection into a strength and angle queued on the player, and flies its own
 * position back to a fixed home point after restore(). attach() must run first, because it
 * supplies the scene and player that aimJoystick() and update() use. activate() blocks input until
 * release(), and input is also ignored while the home flight runs.
 */
package com.norvezo.sanca.scene.input;

import android.util.FloatMath;

import com.norvezo.data.ScreenConfig;
import com.norvezo.data.TextureLoader;
import com.norvezo.sanca.entity.FishPlayer;
import com.norvezo.sanca.scene.Entity;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class JoystickController implements Entity {
	
	private float[] thresholds;
	private FishPlayer launcher;
	private float velocityX, velocityY;
	private boolean flying;
	private boolean locked;
	private GameScene world;
	private float posX, posY, homeX, homeY;
	
	public JoystickController(){
		this.thresholds = new float[2];
		this.thresholds[0] = 0.4f;
		this.thresholds[1] = 1;
		// Centres a screen-wide view inside a 1000-wide span; for example, a width of 800 gives
		// 100.
		this.homeX = (1000 - ScreenConfig.screenWidth)/2.0f;
		this.homeY = 240;
		this.posX = homeX;
		this.posY = homeY;
		locked = false;
	}
	
	public final void aimJoystick(float x, float y){
		if(flying == false && locked == false){
			float distance = FloatMath.sqrt(x*x + y*y);
			// Clamping keeps the division below finite when the stick is centred.
			if(distance < 0.1f){
				distance = 0.1f;
			}

			// asin alone covers only -pi/2..pi/2, so input on the left is mirrored. For example,
			// (-0.6, 0.8) gives asin 0.927, then pi - 0.927 = 2.214 rad.
			float gravAngle = (float)Math.asin(y/distance);
			if(x < 0){
				gravAngle = (float)(Math.PI - gravAngle);
			}
			float gravLevel = 1.0f;
			// Below 0.4 is a dead zone with strength 0. From 0.4 up to 1 the strength equals the
			// distance, so 0.7 gives 0.7, and 1 or more gives full strength.
			if(distance < thresholds[0]){
				gravLevel = 0;
			}
			else if(distance < thresholds[1]){
				gravLevel = (distance/thresholds[1]);
			}
			// The move is queued only while the player is not frozen, sleep-hooked or stuck
			// (isMidAir); otherwise the input is dropped.
			if(!launcher.isMidAir()){
				launcher.queueMove(gravLevel, gravAngle);
			}
		}
	}
	
	@Override
	public final void activate() {
		locked = true;
	}
	
	@Override
	public final void deactivate() {
	}
	
	@Override
	public final void update() {
		if(flying == true){
			float timeFrame = world.getFrameDelta();
		
		posX = posX + velocityX*timeFrame;
		posY = posY + velocityY*timeFrame;
		
		// Ends the flight when the position is within 5 of home or the step has carried it past
		// home on both axes. If one velocity component is exactly 0, only the distance test can
		// end it.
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
		// At zero distance both velocities stay 0, and the next update() ends the flight at once
		// through the distance test.
		if(distance > 0){
			velocityX = 0.2f*(homeX - posX)/distance;
			velocityY = 0.2f*(homeY - posY)/distance;
		}
		flying = true;
	}
}
