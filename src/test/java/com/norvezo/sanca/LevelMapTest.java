/*
 * Drives the level map through the Host harness and checks the activity's state and recorded draws
 * after each step. It taps from the main menu into the map and then into the first world's level
 * page, and returns with Back. It then moves the map camera one world at a time and checks that a
 * purchase prompt opens and can be cancelled without changing the saved map.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3: the level map opens an unlocked world, scrolls to the next one, offers it for sale and
 * lets the offer be cancelled, and scrolls on to the last world.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelMapTest {

	@Test
	public void openWorldScrollAndCancelPurchase() {
		Host host = new Host();
		host.frames(3);
		host.tap(736, 390);
		host.tap(400, 240);
		assertEquals(GameState.selectlevel, host.state());
		host.back();
		assertEquals(GameState.levelMap, host.state());

		LevelMapScreen map = (LevelMapScreen) Host.field(GameActivity.class, "levelMapScreen", host.activity);
		host.nextWorld();
		// Each nextWorld moves the camera 400 units, so one step from world 0 gives 400 and three
		// steps give 1200.
		assertEquals(400f, map.getCameraX(), 0f);
		host.tap(400, 240);
		assertTrue(map.isPurchasing());
		assertTrue(host.drew(89));
		// Cancelling the offer at (515, 294) ends the purchase, and the saved map stays at 0, so
		// nothing is bought or selected.
		host.tap(515, 294);
		assertFalse(map.isPurchasing());
		assertEquals(0, SaveData.getSelectedMap(host.activity));
		assertEquals(GameState.levelMap, host.state());

		host.nextWorld();
		host.nextWorld();
		assertEquals(1200f, map.getCameraX(), 0f);
		assertTrue(host.drew(110));
	}
}
