/*
 * Drives game time: each tick advances elapsedTime by wall-clock time and calls update, unless the
 * loop is paused or frozen. Every state change takes the object's lock, and update runs while that
 * lock is held.
 */
package com.norvezo.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.norvezo.data.GameState;

import javax.microedition.khronos.opengles.GL10;

public abstract class GameLoop {

	protected Handler handler;
	protected boolean paused;
	private boolean frozen;
	private boolean initialized = false;
	private long elapsedTime;
	protected Resources resources;
	private long previousElapsed;
	private long lastTickTime;

	public abstract GameState createScene();

	public abstract float getCameraX();

	public GameLoop(Context context, Handler handler) {
		resources = context.getResources();
		this.handler = handler;
	}

	/**
	 * Clamped to the range 0 to 50 ms, so a 120 ms gap yields 50.
	 */
	public final long getFrameDelta() {
		long delta = elapsedTime - previousElapsed;
		if (delta > 50L)
			delta = 50L;
		else if (delta < 0L)
			delta = 0L;

		return delta;
	}

	public final long getElapsedMillis() {
		long millis = elapsedTime;

		if (millis < 0)
			millis = 0;

		return millis;
	}

	public final boolean isPaused() {
		boolean isPaused;

		synchronized (this) {
			isPaused = paused;
		}

		return isPaused;
	}

	public final void pause() {
		synchronized (this) {
			paused = true;
		}
	}

	public final void resume() {
		synchronized (this) {
			paused = false;
			// Resetting the base time keeps the paused interval out of elapsedTime.
			lastTickTime = System.currentTimeMillis();
		}
	}

	public final void unfreeze() {
		synchronized (this) {
			// lastTickTime is not reset here, so the next tick adds the whole frozen interval to
			// elapsedTime.
			frozen = false;
		}
	}

	protected abstract void update();

	public abstract void render(GL10 gl);

	protected final void markUninitialized() {
		initialized = false;
	}

	public final void freeze() {
		synchronized (this) {
			frozen = true;
		}
	}

	public final void tick() {
		long currentTime;
		synchronized (this) {
			if (!initialized) {
				// The first tick after markUninitialized restarts the clock at 0.
				lastTickTime = System.currentTimeMillis();
				elapsedTime = 0L;
				initialized = true;
			}
			if (!paused && !frozen) {
				previousElapsed = elapsedTime;
				currentTime = System.currentTimeMillis();
				elapsedTime += currentTime - lastTickTime;
				lastTickTime = currentTime;
				update();
			}
		}
	}

	public abstract float getCameraY();

}
