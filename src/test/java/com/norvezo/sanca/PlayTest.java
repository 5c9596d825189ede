/*
 * Plays real levels through a Host and checks steering, eating and growth, pulls, the sleep fish,
 * formation waves, level reels and the tilt sensor. It reads scene objects through getters and,
 * where none exists, reads private fields with Host.field. Touches are built as MotionEvents and
 * sent straight to the activity, so a finger can be held across frames or a second pointer added.
 * Most tests unlock level 2, hide help and run three frames before playing, and leave walks from a
 * paused level back to the level page so one test can start the same level in each control mode.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norvezo.data.GameState;
import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.Badge;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.sanca.entity.EffectPool;
import com.norvezo.sanca.entity.Fish;
import com.norvezo.sanca.entity.SleepFish;
import com.norvezo.sanca.entity.FishPlayer;
import com.norvezo.sanca.scene.EntityPool;
import com.norvezo.sanca.scene.GameScene;
import com.norvezo.sanca.scene.Reel;
import com.norvezo.sanca.sprite.BaseSprite;
import com.norvezo.sanca.sprite.SpriteType;
import com.norvezo.stubs.RecordingGL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;

/**
 * Job 7 on level 2 (index 1): the saved control mode steers the player (slingshot anchored at the
 * bottom left (80, 400) or right (720, 400), tilt, or drag towards the touch), and a player that
 * chases smaller fish eats them, scores, builds a combo and grows; a pause saves the coins.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/**
	 * The down time is passed in so that every event of one gesture shares it; the event is
	 * recycled after dispatch because obtain takes it from a pool.
	 */
	private static void touch(Host host, long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		host.activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A touch of two fingers, both at the given points; index is the finger that goes down or up. */
	private static void touch(Host host, long down, int action, int index, float x0, float y0, float x1, float y1) {
		// Pointer 0 keeps id 0 and pointer 1 gets id 1, so the two fingers stay distinct across
		// events.
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		// The pointer index is shifted into the action's index bits, as ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP need; the trailing arguments give no meta state or buttons, precision
		// 1 on both axes, and device, edge flags, source and flags all 0.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(),
				action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		host.activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Pauses and leaves for the level select page, where the next level can be started. */
	private static void leave(Host host) {
		host.tap(768, 22);
		host.tap(226, 330);
		assertEquals(GameState.selectlevel, host.state());
	}

	@Test
	public void steersInEachModeAndEatsAndGrows() {
		Host host = new Host();
		SaveData.setUnlockLevel(host.activity, 0, 2);
		SaveData.hideHelp(host.activity);
		host.frames(3);

		SaveData.setControlMode(host.activity, 0);
		host.playLevel(1);
		FishPlayer player = host.scene().getPlayer();
		float x = player.getX();
		// In mode 0 the slingshot is anchored at (80, 400), and a 60-unit drag to the right over
		// 30 steps must carry the player more than 50 units right.
		host.drag(80, 400, 140, 400, 30);
		assertTrue(player.getX() > x + 50);
		leave(host);

		SaveData.setControlMode(host.activity, 1);
		host.playLevel(1);
		player = host.scene().getPlayer();
		x = player.getX();
		// Mode 1 mirrors this: from the anchor at (720, 400), a 60-unit drag left must move the
		// player more than 50 units left.
		host.drag(720, 400, 660, 400, 30);
		assertTrue(player.getX() < x - 50);
		leave(host);

		SaveData.setControlMode(host.activity, 2);
		GameActivity.setLandscape(true);
		host.playLevel(1);
		player = host.scene().getPlayer();
		x = player.getX();
		// A reading of -1 on x, held for 30 frames, must carry the player left; the zero reading
		// afterwards sets the tilt back so it does not carry into the next mode.
		new TiltListener(host.activity).onSensorChanged(0, new float[] { -1, 0, 0 });
		host.frames(30);
		new TiltListener(host.activity).onSensorChanged(0, new float[] { 0, 0, 0 });
		assertTrue(player.getX() < x - 50);
		leave(host);

		SaveData.setControlMode(host.activity, 3);
		// setLandscape is static, so it is switched back before the next level starts.
		GameActivity.setLandscape(false);
		host.playLevel(1);
		GameScene scene = host.scene();
		player = scene.getPlayer();
		float y = player.getY();
		// A drag that starts and ends at (400, 100), near the top of the screen, holds the touch
		// there for 20 steps; the player's scene y must rise, since scene y grows upwards.
		host.drag(400, 100, 400, 100, 20);
		assertTrue(player.getY() > y + 20);

		// Hold a touch on the nearest smaller fish until the player has grown once.
		long down = SystemClock.uptimeMillis();
		touch(host, down, MotionEvent.ACTION_DOWN, 400, 240);
		// The loop is capped at 3600 frames so that a player that never grows fails the assertions
		// below instead of hanging.
		for (int i = 0; i < 3600 && player.getLevel() == 0; i++) {
			// When a panel shows, the held touch is lifted and put down again with a new down
			// time, so later moves belong to a fresh gesture.
			if (scene.isPanelShowing()) {
				touch(host, down, MotionEvent.ACTION_UP, 400, 240);
				down = SystemClock.uptimeMillis();
				touch(host, down, MotionEvent.ACTION_DOWN, 400, 240);
			}
			Fish prey = null;
			for (Fish fish : scene.getSpriteGroupA()) {
				// Nearness is the sum of the x and y distances, so a fish 30 across and 40 up
				// counts as 70 away.
				if (fish.isSwimming() && (prey == null || Math.abs(fish.getX() - player.getX())
						+ Math.abs(fish.getY() - player.getY()) < Math.abs(prey.getX() - player.getX())
						+ Math.abs(prey.getY() - player.getY()))) {
					prey = fish;
				}
			}
			// With no swimming fish in group A, the finger is put on the player itself.
			Fish target = prey == null ? player : prey;
			// Scene to screen: subtract the camera, then flip y against the 480 height; a fish at
			// scene (500, 300) with the camera at (100, 0) is touched at (400, 180).
			touch(host, down, MotionEvent.ACTION_MOVE, target.getX() - scene.getCameraX(),
					480 - (target.getY() - scene.getCameraY()));
			host.frame();
		}
		touch(host, down, MotionEvent.ACTION_UP, 400, 240);
		// Growing once gives level 1 and tier 4; the score gained must be positive, and the
		// combo's maximum count must be above 1.
		assertEquals(1, player.getLevel());
		assertEquals(4, player.getTier());
		int gained = scene.getScoreCounter().getTotalGained();
		assertTrue(gained > 0);
		assertTrue(scene.getCatchController().getMaxCount() > 1);

		host.tap(768, 22);
		assertEquals(GameState.gamestop, host.state());
		// The pause must save exactly the total gained in this level as the coin score.
		assertEquals(gained, SaveData.getScore(host.activity));
	}

	/** Drag towards the touch: lifting the steering finger while a second one stays down stops the player. */
	@Test
	public void liftingTheSteeringFingerStopsWhileAnotherStaysDown() {
		Host host = new Host();
		SaveData.setUnlockLevel(host.activity, 0, 2);
		SaveData.hideHelp(host.activity);
		SaveData.setControlMode(host.activity, 3);
		host.frames(3);
		host.playLevel(1);
		FishPlayer player = host.scene().getPlayer();
		long down = SystemClock.uptimeMillis();
		touch(host, down, MotionEvent.ACTION_DOWN, 400, 100);
		host.frames(10);
		// A second finger goes down at (400, 300) while the first holds (400, 100); then the
		// first, pointer index 0, is lifted.
		touch(host, down, MotionEvent.ACTION_POINTER_DOWN, 1, 400, 100, 400, 300);
		host.frame();
		touch(host, down, MotionEvent.ACTION_POINTER_UP, 0, 400, 100, 400, 300);
		host.frame();
		// After one frame to settle, the player's y must stay within 5 units over 20 frames, so
		// the remaining finger does not take over the steering.
		float y = player.getY();
		host.frames(20);
		assertEquals(y, player.getY(), 5);
	}

	/** A swimming fish of the given groups to the left of the player, or null. */
	private static Fish fishLeftOf(GameScene scene, Fish[]... groups) {
		FishPlayer player = scene.getPlayer();
		for (Fish[] group : groups) {
			// A group may be null, and each null group is skipped.
			for (int i = 0; group != null && i < group.length; i++) {
				float dx = player.getCenterX() - group[i].getX();
				// A fish counts as left of the player when it is more than 100 units left of the
				// player's centre and its vertical offset is under half that gap; at dx 200, for
				// example, |dy| must be below 100.
				if (group[i].isSwimming() && dx > 100 && Math.abs(group[i].getY() - player.getCenterY()) < dx / 2) {
					return group[i];
				}
			}
		}
		return null;
	}

	/** A pulled thing's first spiral step stays near where it was, not at a mirrored point. */
	private static void assertSpiralStart(float x, float y, float pulledX, float pulledY, FishPlayer player) {
		// The first step may move at most 20% of the starting distance from the player's centre: a
		// point 150 away may move less than 30 units, which rules out a jump to the mirrored point
		// 300 away.
		float radius = (float) Math.hypot(x - player.getCenterX(), y - player.getCenterY());
		assertTrue(Math.hypot(pulledX - x, pulledY - y) < 0.2f * radius);
	}

	/**
	 * The absorb pull: an item or fish to the left of the player starts its spiral where it is,
	 * and the level clear's bubble bursts are hidden when their animation ends, for reuse.
	 */
	@Test
	public void pullsSpiralInFromWhereTheyAreAndBurstsAreReused() {
		Host host = new Host();
		SaveData.hideHelp(host.activity);
		host.frames(3);
		host.playLevel(1);
		GameScene scene = host.scene();
		FishPlayer player = scene.getPlayer();

		// The shell is spawned 150 units left of the player's centre and is taken as the last
		// entry in the manager's sprite list.
		float x = player.getCenterX() - 150, y = player.getCenterY();
		scene.getSpriteManager().spawn(SpriteType.shell, x, y);
		List<?> sprites = scene.getSpriteManager().getSprites();
		BaseSprite item = (BaseSprite) sprites.get(sprites.size() - 1);
		item.pullToPlayer();
		host.frame();
		assertSpiralStart(x, y, (Float) Host.field(BaseSprite.class, "drawX", item), (Float) Host.field(BaseSprite.class, "drawY", item), player);

		Fish fish = fishLeftOf(scene, scene.getSpriteGroupA(), scene.getSpriteGroupB(), scene.getSpriteGroupC());
		// Up to 600 frames are run for a swimming fish from any group to enter the area on the
		// left.
		for (int i = 0; i < 600 && fish == null; i++) {
			host.frame();
			fish = fishLeftOf(scene, scene.getSpriteGroupA(), scene.getSpriteGroupB(), scene.getSpriteGroupC());
		}
		x = fish.getX();
		y = fish.getY();
		fish.startPull();
		host.frame();
		assertSpiralStart(x, y, (Float) Host.field(Fish.class, "pullX", fish), (Float) Host.field(Fish.class, "pullY", fish), player);

		EffectPool bursts = scene.getEffectPool();
		List<?> effects = (List<?>) Host.field(EffectPool.class, "effects", bursts);
		// Each round starts the pool and spawns 30 bursts, then runs up to 100 frames until
		// running clears; the second round must reuse the first round's entries, so the list holds
		// at most 31.
		for (int round = 0; round < 2; round++) {
			bursts.start();
			for (int i = 0; i < 30; i++) {
				bursts.spawn(500, 360);
			}
			for (int i = 0; i < 100 && (Boolean) Host.field(EffectPool.class, "running", bursts); i++) {
				host.frame();
			}
			assertFalse((Boolean) Host.field(EffectPool.class, "running", bursts));
		}
		assertTrue(effects.size() <= 31);
	}

	/**
	 * Level 16 (index 15) has the sleep fish: it waits its start delay before it swims in, and
	 * when a fish it put to sleep is pushed out of the water by the rising current, it swims in
	 * again.
	 */
	@Test
	public void sleepFishWaitsAndComesBackFromALostSleeper() {
		Host host = new Host();
		SaveData.hideHelp(host.activity);
		host.frames(3);
		host.playLevel(15);
		GameScene scene = host.scene();
		SleepFish sleepFish = scene.getEntityManager().getSleepFish();
		// The sleep fish is inactive at the start and still after 5 frames; up to 400 more frames
		// are run for its start delay to pass.
		assertFalse(sleepFish.isActive());
		host.frames(5);
		assertFalse(sleepFish.isActive());
		for (int i = 0; i < 400 && !sleepFish.isActive(); i++) {
			host.frame();
		}
		assertTrue(sleepFish.isActive());

		Fish sleeper = null;
		// a fish of group B, which the sleep fish reaches in play (CollisionManager.pushItem)
		for (int i = 0; i < 600 && sleeper == null; i++) {
			host.frame();
			for (Fish fish : scene.getSpriteGroupB()) {
				// Each frame keeps the last swimming fish found in group B, for up to 600 frames.
				sleeper = fish.isSwimming() ? fish : sleeper;
			}
		}
		// Once attached, the sleep fish must leave play within 100 frames and leave the sleeper
		// caught or marked.
		sleepFish.attachTo(sleeper);
		for (int i = 0; i < 100 && sleepFish.isActive(); i++) {
			host.frame();
		}
		assertFalse(sleepFish.isActive());
		assertTrue(sleeper.isCaughtOrMarked());
		// Boosting every frame, up to 400 times, drives the sleeper out; once it is inactive, the
		// sleep fish must be active again.
		for (int i = 0; i < 400 && sleeper.isActive(); i++) {
			sleeper.requestBoost();
			host.frame();
		}
		assertFalse(sleeper.isActive());
		assertTrue(sleepFish.isActive());
	}

	/**
	 * Level 3 sends waves of five in formation: every wave's launch and turn heading is a radian
	 * angle within 90 degrees of horizontal or its mirror. The pool is stepped on directly, each
	 * step one frame's delta.
	 */
	@Test
	public void formationWavesHeadAcross() {
		Host host = new Host();
		SaveData.setUnlockLevel(host.activity, 0, 3);
		SaveData.hideHelp(host.activity);
		host.frames(3);
		host.playLevel(2);
		GameScene scene = host.scene();
		EntityPool pool = (EntityPool) Host.field(GameScene.class, "entityPool", scene);
		// The arrays are fetched once and read after every update, so the test relies on the pool
		// changing them in place.
		float[] angles = (float[]) Host.field(EntityPool.class, "angles", pool);
		boolean[] launched = (boolean[]) Host.field(EntityPool.class, "launched", pool);
		int[] turns = (int[]) Host.field(EntityPool.class, "launchCount", pool);
		int waves = 0, turned = 0;
		// Steps run until at least 10 new launches and 20 turns are seen, up to 20000 steps; a
		// slot counts as a new wave when it was not launched before the step, and as a turn when
		// its launch count rose.
		for (int step = 0; step < 20000 && (waves < 10 || turned < 20); step++) {
			boolean[] before = launched.clone();
			int[] count = turns.clone();
			pool.update();
			for (int slot = 0; slot < launched.length; slot++) {
				if (!launched[slot])
					continue;
				// The window (-π/2, 3π/2) rejects an angle outside it, such as 2π or -π.
				assertTrue("angle " + angles[slot], angles[slot] > -Math.PI / 2 && angles[slot] < 3 * Math.PI / 2);
				waves += before[slot] ? 0 : 1;
				turned += turns[slot] > count[slot] ? 1 : 0;
			}
		}
		assertTrue(waves >= 10 && turned >= 20);
	}

	/**
	 * The level's number reels on a screen 640 wide (scale 0.8): the left, centre and right reels
	 * meet edge to edge; started again after a run, the reels hold before they shrink.
	 */
	@Test
	public void levelReelsMeetOnNarrowScreenAndHoldWhenStartedAgain() {
		Host host = new Host();
		SaveData.hideHelp(host.activity);
		host.frames(3);
		host.playLevel(0);
		GameScene scene = host.scene();
		// A 640-wide surface gives scale 0.8 (640/800); the Host size is restored right after the
		// draw so that later frames use the normal size.
		ScreenConfig.setSurfaceSize(640, 480);
		Reel reel = new Reel(scene, (com.norvezo.sanca.ImageAssetLoader) Host.field(GameScene.class, "assetLoader", scene), 0);
		reel.start();
		host.gl.clearDraws();
		reel.draw(host.gl);
		ScreenConfig.setSurfaceSize(Host.WIDTH, Host.HEIGHT);
		// The first three recorded draws are the left, centre and right reels, and each must start
		// where the previous one's width, scaled by 0.8, ends.
		RecordingGL10.Draw left = host.gl.draws.get(0), centre = host.gl.draws.get(1), right = host.gl.draws.get(2);
		float leftWidth = ((Badge) Host.field(Reel.class, "leftReel", reel)).getTotalWidth();
		float centreWidth = ((SingleSprite) Host.field(Reel.class, "centerReel", reel)).getWidth();
		assertEquals(left.x + leftWidth * 0.8f, centre.x, 0.01f);
		assertEquals(centre.x + centreWidth * 0.8f, right.x, 0.01f);

		long delta = scene.getFrameDelta();
		assertTrue(delta > 0);
		for (int i = 0; i < 5000 && reel.isActive(); i++)
			reel.update();
		assertTrue(!reel.isActive());
		reel.start();
		// After the first run has ended, the restarted reel gets 1000 / delta updates (62 for a
		// delta of 16) and must still be active.
		for (int i = 0; i < 1000 / delta; i++)
			reel.update();
		assertTrue(reel.isActive());
	}

	/** The accelerometer (tilt, mode 2) is listened to while the activity runs, not while it is paused. */
	@Test
	public void tiltIsHeardAfterAResumeAndNotWhilePaused() {
		Host host = new Host();
		// Robolectric's shadow sensor manager lets the test add an accelerometer and inspect the
		// registered listeners.
		ShadowSensorManager sensors = shadowOf((SensorManager) host.activity.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		host.pause();
		host.resume();
		// A pause and resume leaves exactly one listener; an x reading of 3 must change tiltX from
		// 0, and a pause removes the listener.
		assertEquals(1, sensors.getListeners().size());
		GameActivity.tiltX = 0;
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 3, 0, 0 }).build());
		assertTrue(GameActivity.tiltX != 0);
		host.pause();
		assertTrue(sensors.getListeners().isEmpty());
	}
}
