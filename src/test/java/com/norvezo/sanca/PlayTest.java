package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norvezo.data.GameState;
import com.norvezo.sanca.entity.Fish;
import com.norvezo.sanca.entity.FishPlayer;
import com.norvezo.sanca.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Job 7 on level 2 (index 1): the saved control mode steers the player (slingshot anchored at the
 * bottom left (80, 400) or right (720, 400), tilt, or drag towards the touch), and a player that
 * chases smaller fish eats them, scores, builds a combo and grows; a pause saves the coins.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	private static void touch(Host host, long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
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
		host.drag(80, 400, 140, 400, 30);
		assertTrue(player.getX() > x + 50);
		leave(host);

		SaveData.setControlMode(host.activity, 1);
		host.playLevel(1);
		player = host.scene().getPlayer();
		x = player.getX();
		host.drag(720, 400, 660, 400, 30);
		assertTrue(player.getX() < x - 50);
		leave(host);

		SaveData.setControlMode(host.activity, 2);
		GameActivity.setLandscape(true);
		host.playLevel(1);
		player = host.scene().getPlayer();
		x = player.getX();
		new TiltListener(host.activity).onSensorChanged(0, new float[] { -1, 0, 0 });
		host.frames(30);
		new TiltListener(host.activity).onSensorChanged(0, new float[] { 0, 0, 0 });
		assertTrue(player.getX() < x - 50);
		leave(host);

		SaveData.setControlMode(host.activity, 3);
		GameActivity.setLandscape(false);
		host.playLevel(1);
		GameScene scene = host.scene();
		player = scene.getPlayer();
		float y = player.getY();
		host.drag(400, 100, 400, 100, 20);
		assertTrue(player.getY() > y + 20);

		// Hold a touch on the nearest smaller fish until the player has grown once.
		long down = SystemClock.uptimeMillis();
		touch(host, down, MotionEvent.ACTION_DOWN, 400, 240);
		for (int i = 0; i < 3600 && player.getLevel() == 0; i++) {
			if (scene.isPanelShowing()) {
				touch(host, down, MotionEvent.ACTION_UP, 400, 240);
				down = SystemClock.uptimeMillis();
				touch(host, down, MotionEvent.ACTION_DOWN, 400, 240);
			}
			Fish prey = null;
			for (Fish fish : scene.getSpriteGroupA()) {
				if (fish.isSwimming() && (prey == null || Math.abs(fish.getX() - player.getX())
						+ Math.abs(fish.getY() - player.getY()) < Math.abs(prey.getX() - player.getX())
						+ Math.abs(prey.getY() - player.getY()))) {
					prey = fish;
				}
			}
			Fish target = prey == null ? player : prey;
			touch(host, down, MotionEvent.ACTION_MOVE, target.getX() - scene.getProgress(),
					480 - (target.getY() - scene.getScale()));
			host.frame();
		}
		touch(host, down, MotionEvent.ACTION_UP, 400, 240);
		assertEquals(1, player.getLevel());
		assertEquals(4, player.getCount());
		int gained = scene.getOverlayLayer().getTotalGained();
		assertTrue(gained > 0);
		assertTrue(scene.getCounterLayer().getMaxCount() > 1);

		host.tap(768, 22);
		assertEquals(GameState.gamestop, host.state());
		assertEquals(gained, SaveData.getScore(host.activity));
	}

	/** The accelerometer (tilt, mode 2) is listened to while the activity runs, not while it is paused. */
	@Test
	public void tiltIsHeardAfterAResumeAndNotWhilePaused() {
		Host host = new Host();
		ShadowSensorManager sensors = shadowOf((SensorManager) host.activity.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		host.pause();
		host.resume();
		assertEquals(1, sensors.getListeners().size());
		GameActivity.scaleX = 0;
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 3, 0, 0 }).build());
		assertTrue(GameActivity.scaleX != 0);
		host.pause();
		assertTrue(sensors.getListeners().isEmpty());
	}
}
