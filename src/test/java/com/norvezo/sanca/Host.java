/*
 * Runs the game in-process for tests. The constructor resets static preference caches, builds the
 * activity, finds its GameView and gives it a surface and one frame. frame paces draws about 16 ms
 * apart, records the GL draws of that frame and drains the main looper. Every input helper (tap,
 * drag, back) ends with a frame, so the state it caused can be read right away. drawn maps
 * recorded draws back to drawable indices, and field reads private fields for tests that check
 * internals.
 */
package com.norvezo.sanca;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvezo.data.GameState;
import com.norvezo.graphics.Drawable;
import com.norvezo.graphics.GameView;
import com.norvezo.graphics.TextureManager;
import com.norvezo.stubs.RecordingGL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running GameActivity here: Robolectric starts the activity, and this class
 * plays the GL thread (the three renderer callbacks on an 800x480 surface with the GL10 stand-in),
 * the touch screen, the Back key and the activity's pause and resume.
 */
public final class Host {
	public static final int WIDTH = 800, HEIGHT = 480;
	/**
	 * 16 ms is about 60 frames a second; frame sleeps only for whatever is left of it.
	 */
	private static final long FRAME_MILLIS = 16;

	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final GameView view;
	public final RecordingGL10 gl = new RecordingGL10();
	/**
	 * Zero at first, so the first frame never waits.
	 */
	private long lastFrame;

	public Host() {
		// Static caches outlive an activity in one process; each run here starts as a new install.
		clearStatic(SaveData.class, "prefs");
		clearStatic(com.norvezo.sound.SoundSettings.class, "prefs");
		// setup takes the activity through create, start and resume; window focus is given
		// afterwards.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		controller.windowFocusChanged(true);
		activity = controller.get();
		// A depth-first search of the decor view; a layout without a GameView leaves view null,
		// and the next call fails.
		view = find(activity.getWindow().getDecorView());
		surface();
		frame();
	}

	/** What a new GL context brings: onSurfaceCreated, then onSurfaceChanged. */
	private void surface() {
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, WIDTH, HEIGHT);
		// Runs whatever the surface callbacks posted to the main thread before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One frame at about 60 per second; the main thread's messages run after it. */
	public void frame() {
		// For example, a last frame at 1000 with now at 1010 gives a 6 ms sleep; from 1016 on
		// there is no wait.
		long wait = lastFrame + FRAME_MILLIS - System.currentTimeMillis();
		if (wait > 0) {
			sleep(wait);
		}
		lastFrame = System.currentTimeMillis();
		// Cleared before each draw, so drawn and drew see only this frame.
		gl.clearDraws();
		view.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/** Frames until the state is reached, or fails after the given number of frames. */
	public void framesUntil(GameState state, int most) {
		// The state is checked before each frame, so a state already reached costs no frames.
		for (int i = 0; i < most && state() != state; i++) {
			frame();
		}
		if (state() != state) {
			throw new AssertionError("expected " + state + " but was " + state());
		}
	}

	/** Swipes the level map on by one world and lets it snap there (the level map is showing). */
	public void nextWorld() {
		// 400 px leftward in 40 moves, each followed by a frame.
		drag(600, 240, 200, 240, 40);
		Object map = field(GameActivity.class, "levelMapScreen", activity);
		// The level map's private finished flag ends the wait, after at most 300 frames.
		for (int i = 0; i < 300 && !(Boolean) field(LevelMapScreen.class, "finished", map); i++) {
			frame();
		}
	}

	/**
	 * Opens the level's pre-level shop, presses its play button (760, 250) and taps the intro until
	 * play starts (taps are ignored while it loads).
	 */
	public void playLevel(int level) {
		activity.showBonus(level);
		frame();
		tap(760, 250);
		// Each tap is two frames, so this gives up after 1000 frames of intro without throwing;
		// callers check the state themselves.
		for (int i = 0; i < 500 && state() != GameState.playing; i++) {
			tap(400, 240);
		}
	}

	/** The running level's scene. */
	public com.norvezo.sanca.scene.GameScene scene() {
		return (com.norvezo.sanca.scene.GameScene) field(GameActivity.class, "gameScene", activity);
	}

	public void waitMillis(long millis) {
		sleep(millis);
		frame();
	}

	public void tap(float x, float y) {
		// With 0 steps only the down and the up are sent, at the same point, for two frames in
		// all.
		drag(x, y, x, y, 0);
	}

	/** Down, the moves and up, in surface pixels; a frame follows each. */
	public void drag(float x1, float y1, float x2, float y2, int steps) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= steps; i++) {
			// x2 - x1 is a float, so dividing by steps is not truncated; for example, 700 to 300
			// in 10 steps moves 40 px each.
			touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		touch(down, MotionEvent.ACTION_UP, x2, y2);
	}

	private void touch(long down, int action, float x, float y) {
		// All events of one gesture share the down time.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	public void back() {
		// Back is sent as a key down then a key up, and one frame follows.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	public void pause() {
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The GL context is lost while paused, so the surface comes back as new. */
	public void resume() {
		controller.resume();
		surface();
		frame();
	}

	public GameState state() {
		return activity.getState();
	}

	public Object pref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(activity).getAll().get(key);
	}

	/**
	 * The drawable index and position of each draw of the last frame, -1 where no drawable owns
	 * the texture. Frames of one sheet share its texture and differ in their texture coordinates.
	 */
	public List<int[]> drawn() {
		// The drawables come from the activity's private assetLoader, read as a TextureManager.
		Drawable[] textures = (Drawable[]) field(TextureManager.class, "textures", field(GameActivity.class, "assetLoader", activity));
		float[] uvs = new float[8];
		List<int[]> drawn = new ArrayList<int[]>();
		for (RecordingGL10.Draw draw : gl.draws) {
			int index = -1;
			// A draw with texture 0 skips the search and keeps index -1.
			for (int i = 0; i < textures.length && draw.texture != 0; i++) {
				if (textures[i].getTextureId() == draw.texture) {
					textures[i].fillUvs(uvs);
					// The first drawable with the texture is taken, then replaced by any whose
					// first uv corner lies within 1e-4 of the draw's; among several frames of one
					// sheet, the last match wins.
					if (index < 0 || Math.abs(uvs[0] - draw.u) + Math.abs(uvs[1] - draw.v) < 1e-4f) {
						index = i;
					}
				}
			}
			// Positions are rounded to whole pixels.
			drawn.add(new int[] { index, Math.round(draw.x), Math.round(draw.y) });
		}
		return drawn;
	}

	public boolean drew(int drawable) {
		for (int[] draw : drawn()) {
			if (draw[0] == drawable) {
				return true;
			}
		}
		return false;
	}

	private static GameView find(View view) {
		if (view instanceof GameView) {
			return (GameView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GameView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * getDeclaredField sees only fields declared on type itself, so an inherited field needs its
	 * declaring class, as with MovingSprite for posX.
	 */
	public static Object field(Class<?> type, String name, Object owner) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void clearStatic(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			// A null owner sets the static field, and the value null clears the cache.
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The interrupt flag is restored, and the wait simply ends early.
			Thread.currentThread().interrupt();
		}
	}
}
