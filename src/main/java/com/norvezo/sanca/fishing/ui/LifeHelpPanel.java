/*
 * Pauses play to show a bobber and two launched buttons over the scene, and closes on the first
 * tap after the buttons settle. show activates the controller, clears the player's velocity,
 * freezes the scene and starts the three sprites. onTouch either finishes the reveal or records a
 * press. draw renders the sprites and, after a press, hides the panel and undoes the freeze and
 * the controller. onTouch reads no coordinates, so a tap anywhere counts. close saves the life
 * help as disabled if show has run at least once.
 */
package com.norvezo.sanca.fishing.ui;

import android.view.MotionEvent;

import com.norvezo.graphics.sprite.TexturedSprite;
import com.norvezo.data.ScreenConfig;
import com.norvezo.sanca.GameActivity;
import com.norvezo.sanca.ImageAssetLoader;
import com.norvezo.sanca.SaveData;
import com.norvezo.sanca.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

public final class LifeHelpPanel {

	private GameActivity activity;
	private GameScene world;
	private TexturedSprite yesFrame, noFrame;

	/**
	 * visible gates draw, and active is what isActive reports; both become true in show and false
	 * once draw sees a press.
	 */
	private boolean finished, active, visible;

	private Bobber bobber;
	private FlyingSprite yesButton, noButton;

	/**
	 * Set by onTouch and read by draw.
	 */
	private boolean pressed;

	/**
	 * Creates the life help panel with its two buttons.
	 */
	public LifeHelpPanel(GameScene gameWorld, ImageAssetLoader imageAssets) {
		world = gameWorld;
		activity = gameWorld.getActivity();
		yesFrame = new TexturedSprite(imageAssets, 104);
		noFrame = new TexturedSprite(imageAssets, 105);

		finished = true;
		active = false;
		visible = false;

		bobber = new Bobber(world, imageAssets);
		yesButton = new FlyingSprite(world);
		noButton = new FlyingSprite(world);
		pressed = false;
	}

	/**
	 * A tap while the buttons are still revealing skips their animation. Only a tap after the no
	 * button, which launches last, has finished counts as a press.
	 */
	public final void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			if (!noButton.isFinished()) {
				yesButton.finish();
				noButton.finish();
			} else {
				pressed = true;
			}
		}
			break;
		}
	}

	public final void draw(GL10 gl) {
		if (!visible)
			return;

		bobber.draw(gl);
		yesButton.draw(gl);
		noButton.draw(gl);

		// The press is acted on here, so the panel closes on the next draw and undoes the pauses
		// made in show.
		if (pressed) {
			visible = false;
			active = false;
			world.unfreeze();

			world.getController().release();
		}
	}

	public final boolean isFinished() {
		return finished;
	}

	public final boolean isActive() {
		return active;
	}

	/**
	 * Play and sound stay paused until a press. The bobber's x is scaled by scaleX while the
	 * buttons use fixed offsets from the right edge.
	 */
	public final void show() {
		world.getController().activate();
		world.getPlayer().clearVelocity();
		world.freeze();

		finished = false;
		visible = true;
		active = true;

		// All three start positions add the camera offset, so the panel lands at the same screen
		// spot wherever the scene has scrolled.
		bobber.start(world.getCameraX() + ScreenConfig.screenWidth - 136f * ScreenConfig.scaleX, 379f + world.getCameraY(),
				true);

		yesButton.launch(yesFrame, world.getCameraX() + ScreenConfig.screenWidth - 130f, 315f + world.getCameraY(),
				0f);
		noButton.launch(noFrame, world.getCameraX() + ScreenConfig.screenWidth - 130f, 288f + world.getCameraY(),
				450f);
	}

	public final void close() {
		// finished starts true and only show clears it.
		if (!finished) {
			SaveData.disableLifeHelp(activity);
		}
	}
}
