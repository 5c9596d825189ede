package com.norvezo.sanca.fishing.ui;

import android.view.MotionEvent;

import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.graphics.sprite.TexturedSprite;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.SaveData;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class StageButton {

	private GameActivity activity;
	private GameScene world;
	private SingleSprite barFrame, barFill;

	private Bobber bobber;
	private FlyingSprite flyer;
	private TexturedSprite flyFrame;

	private boolean active, rising, onRight, waiting, tapped;
	private float barX, iconX, baseY, topY, offsetY, riseSpeed;
	private float alpha, pulseScale, fadeStep, pulseStep;

	private int stage;

	public StageButton(GameScene gameWorld, GameActivity gameActivity,
			ImageAssetLoader imageAssets, int stage) {
		this.stage = stage;
		activity = gameActivity;
		world = gameWorld;

		// load the bar frame and fill sprites
		barFrame = world.getSpriteCache().getOrCreate(imageAssets, 93);
		barFill = world.getSpriteCache().getOrCreate(imageAssets, 94);

		// position the button based on control mode
		if (SaveData.getControlMode(activity) == 1) {
			onRight = true;
			barX = ScreenConfig.screenWidth * 0.3125f;
			iconX = barX - 27f;
		} else {
			onRight = false;
			barX = ScreenConfig.screenWidth - ScreenConfig.screenWidth * 0.3125f;
			iconX = barX + 27f;
		}

		baseY = 264f;
		topY = 284f;
		// The frame travels 20 units at 2.4 per update, so each direction takes 9 updates.
		riseSpeed = 2.3999999f;
		// Alpha drops by 1/15 per update and reaches 0 after 15 updates, before the 18-update
		// cycle resets it. The pulse grows by 0.1 per update over the same cycle.
		fadeStep = 0.06666667f;
		pulseStep = 0.099999994f;

		// create a new bobber for the stage button
		bobber = new Bobber(world, imageAssets);
		// create a new flying sprite for the button
		flyer = new FlyingSprite(world);
		// get the flying sprite frame
		flyFrame = new TexturedSprite(imageAssets, 106);
	}

	public final void update() {
		// only update if the button is currently active on screen
		if (!active)
			return;

		// rise animation: oscillate up/down within the travel range
		if (rising) {
			offsetY -= riseSpeed;
			if (offsetY < baseY) {
				// finished rising, switch to falling
				offsetY = baseY;
				rising = false;
				// reset alpha and pulse scale after the cycle
				alpha = 1f;
				pulseScale = 1f;
			}
		} else {
			offsetY += riseSpeed;
			if (offsetY > topY) {
				// finished falling, switch to rising
				offsetY = topY;
				rising = true;
			}
		}

		// fade out and grow the pulsing fill sprite
		alpha -= fadeStep;
		if (alpha < 0f)
			alpha = 0f;

		pulseScale += pulseStep;
	}

	public final void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!flyer.isFinished()) {
				flyer.finish();
				return;
			} else {
				tapped = true;
			}
			break;
		}
	}

	public final void draw(GL10 gl) {
		if (!active)
			return;

		// draw the fill sprite at the resting position
		gl.glPushMatrix();
		barFill.drawAt(gl, world.getCameraX() + barX, world.getCameraY()
				+ baseY + 41f, true);
		gl.glPopMatrix();

		// draw the pulsating fill sprite on top at the base resting position
		gl.glPushMatrix();
		// The same alpha on all four channels fades the fill. The colour is reset afterwards so
		// later draws are not tinted.
		gl.glColor4f(alpha, alpha, alpha, alpha);
		gl.glTranslatef(world.getCameraX() + barX, world.getCameraY()
				+ baseY + 41f, 0f);
		// Scaling between the two translations makes the fill grow about its centre at bar x,
		// baseY + 41.
		gl.glScalef(pulseScale, pulseScale, 1f);
		gl.glTranslatef(-barFill.getWidth() / 2f, -barFill.getHeight() / 2f, 0f);
		barFill.draw(gl);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glPopMatrix();

		// draw the bar frame that rises and falls
		gl.glPushMatrix();
		barFrame.drawAt(gl, world.getCameraX() + iconX, world.getCameraY() + offsetY, !onRight);
		gl.glPopMatrix();

		// draw bobber and flying sprite for this button
		bobber.draw(gl);
		flyer.draw(gl);

		// if tapped, cancel the animations and reset state
		if (tapped) {
			tapped = false;
			flyer.cancel();
			bobber.stop();
			waiting = false;
		}
	}

	/** @return true while the first hint waits for a tap */
	public final boolean isWaiting() {
		return waiting;
	}

	/**
	 * Only the first advance starts the bobber and flyer. The flyer is placed 130 units from the
	 * player toward the screen centre.
	 */
	public final void advance() {
		// at most two stages
		if (stage == 2)
			return;
		stage += 1;
		active = true;
		pulseScale = 1f;
		alpha = 1f;
		offsetY = topY;

		if (stage == 1) {
			// Stays true until a tap lands after the flyer has finished.
			waiting = true;

			bobber.start(world.getPlayer().getX(), world.getPlayer().getY() + 110f, false);
			if (world.getPlayer().getX() > world.getCameraX() + ScreenConfig.screenWidth / 2f) {
				flyer.launch(flyFrame, world.getPlayer().getX() - 130f, world.getPlayer().getY() + 110f,
						0f);
			} else {
				flyer.launch(flyFrame, world.getPlayer().getX() + 130f, world.getPlayer().getY() + 110f,
						0f);
			}
		}
	}

	public final void hide() {
		active = false;
	}

	public final void saveStage() {
		SaveData.setHelpSleepfish(activity, stage);
	}
}
