/*
 * Draws an on-screen slingshot: a band sprite fixed at an anchor near a corner, and a ball that
 * follows the touch. It turns the touch's offset from the anchor into a strength and angle queued
 * on the player. onPress() and onDrag() run pullTo() and then saveState(), which keeps a copy of
 * the last finished pull for draw() to use while a pull is in progress. restore() sends the
 * position flying home, and on arrival the ball snaps back to the anchor.
 */
package com.norvezo.sanca.scene.input;

import android.util.FloatMath;

import com.norvezo.data.ScreenConfig;
import com.norvezo.data.TextureLoader;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.SaveData;
import com.norvezo.sanca.entity.FishPlayer;
import com.norvezo.sanca.scene.Entity;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class SlingshotController implements DragInput, Entity {
	
	private GameActivity activity;
	private GameScene world;
	
	/**
	 * Snapshot written by saveState(); draw() uses it whenever atRest is false.
	 */
	private float lastAnchorX, lastAnchorY;
	private float bandRadius, ballRadius;
	private float[] dragLimits;
	private FishPlayer launcher;
	private float velocityX, velocityY;
	/**
	 * drawX/drawY are copied from posX/posY at the end of each draw(), so the control is drawn
	 * with the previous frame's position.
	 */
	private float posX, posY, homeX, homeY, drawX, drawY;
	private float anchorX, anchorY;
	private float prevTouchX, prevTouchY, touchX, touchY;
	/**
	 * atRest is cleared for the length of pullTo() or recenter(), and pullTo() does nothing while
	 * it is false.
	 */
	private boolean flying, locked, atRest;
	private ImageAssetLoader screen;
	private SingleSprite bandSprite, ballSprite;
	
	public SlingshotController(ImageAssetLoader screen, GameActivity activity){
		
		this.screen = screen;	
		this.activity = activity;
		this.dragLimits = new float[2];
		this.dragLimits[0] = 10;
		this.dragLimits[1] = 40;
		
		this.bandSprite = activity.getSpriteCache().getOrCreate(this.screen, 154);
		this.ballSprite = activity.getSpriteCache().getOrCreate(this.screen, 155);
		this.ballRadius = this.ballSprite.getWidth()/2;
		this.bandRadius = this.bandSprite.getHeight()/2;
		
		this.homeX = (1000 - ScreenConfig.screenWidth)/2.0f;
		this.homeY = 240;
		this.posX = homeX;
		this.posY = homeY;
		this.drawX = posX;
		this.drawY = posY;
		atRest = true;
		
		// Control mode 1 puts the anchor at the right edge; for example, bandRadius 40 on an
		// 800-wide screen gives (740, 60). Other modes use the left, giving (60, 60).
		if(SaveData.getControlMode(this.activity) == 1){
			anchorX = ScreenConfig.screenWidth - bandRadius - 20;
			anchorY = bandRadius + 20;
		}
		else{
			anchorX = bandRadius + 20;
			anchorY = bandRadius + 20;		
		}
		// Both calls put the ball on the anchor, and release() also leaves input unlocked.
		deactivate();
		
		release();
	}
	
	private void pullTo(float x, float y){
		if(atRest == true){
			atRest = false;
		
			touchX = x;
			touchY = y;
			
			// Distance is clamped to 0.01 so the asin division stays finite when the touch lands
			// on the anchor.
			float distance = FloatMath.sqrt((x - anchorX)*(x - anchorX) + (y - anchorY)*(y - anchorY));			
			if(distance < 0.01f) distance = 0.01f;

			float gravAngle = (float)Math.asin((y - anchorY)/distance);
			if(touchX < anchorX){
				gravAngle = (float)(Math.PI - gravAngle);
			}
			
			// Beyond 65 the ball is pulled back onto a 65-radius circle at the same angle, so a
			// touch 100 right of the anchor lands 65 right. Since strength already caps at 40,
			// this only changes where the ball is drawn.
			if(distance > 65){
				distance = 65;
				touchX = anchorX + distance*FloatMath.cos(gravAngle);
				touchY = anchorY + distance*FloatMath.sin(gravAngle);
			}
			float gravLevel = 1.0f;
			// Under 10 gives strength 0, 10 to 40 scales linearly (25 gives 0.625), and 40 or more
			// gives 1.
			if(distance < dragLimits[0]){
				gravLevel = 0;
			}
			else if(distance < dragLimits[1]){
				gravLevel = (distance/dragLimits[1]);
			}
			launcher.queueMove(gravLevel, gravAngle);
			atRest = true;
		}
	}
	
	private void saveState(){
		// Runs after pullTo(), so the copy matches the finished pull.
		prevTouchX = touchX;
		prevTouchY = touchY;
		lastAnchorX = anchorX;
		lastAnchorY = anchorY;
	}

	@Override
	public final void update() {
		if(flying == true){
			float timeFrame = world.getFrameDelta();
		
		posX = posX + velocityX*timeFrame;
		posY = posY + velocityY*timeFrame;
		if(TextureLoader.distance(posX, posY, homeX, homeY) < 5
				|| (velocityX > 0 && posX > homeX && velocityY > 0 && posY > homeY)
				|| (velocityX < 0 && posX < homeX && velocityY > 0 && posY > homeY)
				|| (velocityX < 0 && posX < homeX && velocityY < 0 && posY < homeY)
				|| (velocityX > 0 && posX > homeX && velocityY < 0 && posY < homeY)){
			posX = homeX;
			posY = homeY;
			flying = false;
			// Returns the ball to the anchor once the position is home.
			deactivate();
			launcher.resetPosition();
		}
		}
	}

	@Override
	public final void draw(GL10 gl) {
		if(atRest == true){
		gl.glPushMatrix();
		
		// The band is centred on the anchor, offset by the controller's position.
		gl.glTranslatef(drawX+anchorX, drawY+anchorY, 0);
		gl.glTranslatef(-bandRadius, -bandRadius, 0);
		bandSprite.draw(gl);
		gl.glPopMatrix();

		gl.glPushMatrix();
		// The translations sum to drawX + touchX - ballRadius, which centres the ball on the touch
		// point.
		gl.glTranslatef(touchX - anchorX, touchY - anchorY, 0);
		gl.glTranslatef(drawX+anchorX, drawY+anchorY, 0);
		gl.glTranslatef(-ballRadius, -ballRadius, 0);
		ballSprite.draw(gl);
		
		gl.glPopMatrix();
		}
		else{
			gl.glPushMatrix();
			
			// Same layout from the saved snapshot, used while a pull is under way.
			gl.glTranslatef(drawX + lastAnchorX, drawY + lastAnchorY, 0);
			gl.glTranslatef(-bandRadius, -bandRadius, 0f);
			
			bandSprite.draw(gl);
			gl.glPopMatrix();

			gl.glPushMatrix();
			gl.glTranslatef(prevTouchX - lastAnchorX, prevTouchY - lastAnchorY, 0f);
			gl.glTranslatef(drawX + lastAnchorX, drawY + lastAnchorY, 0);
			gl.glTranslatef(-ballRadius, -ballRadius, 0f);
			ballSprite.draw(gl);
			
			gl.glPopMatrix();
		}
		// Copied after drawing, so this frame's movement shows on the next draw.
		drawX = posX;
		drawY = posY;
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
			pullTo(x, y);
			saveState();
		}
	}

	@Override
	public final void onDrag(float x, float y) {
		
		if(flying == false && locked == false){
		pullTo(x, y);
		saveState();
		}
	}

	@Override
	public final void activate() {
		// Snaps the ball to the anchor before locking, so a locked control shows no pull.
		deactivate();
		locked = true;
	}
	
	@Override
	public final void deactivate() {
		touchX = anchorX;
		touchY = anchorY;
	}

	@Override
	public final void release() {
		locked = false;
		deactivate();
	}

	@Override
	public final void recenter() {
		if(flying == false && locked == false){
			// Toggles atRest the way pullTo() does, then saves, so both draw paths show the ball
			// on the anchor.
			atRest = false;
			launcher.queueMove(0, 0);
			deactivate();
			atRest = true;
			saveState();
			
		}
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
