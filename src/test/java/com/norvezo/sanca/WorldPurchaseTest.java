/*
 * Buys the second world from the level map with coins set just above or just below its price,
 * ScreenConfig.scoreSteps[1]. It then checks the saved coins, the selected map and which screen is
 * shown.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norvezo.data.GameState;
import com.norvezo.data.ScreenConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buying the next world on the level map: enough coins pay for it, too few change nothing. */
@RunWith(RobolectricTestRunner.class)
public class WorldPurchaseTest {

	/** Starts with the given coins and answers Yes to the offer of the second world. */
	private static Host buySecondWorld(int coins) {
		Host host = new Host();
		host.frames(3);
		SaveData.setScore(host.activity, coins);
		host.tap(736, 390);
		host.nextWorld();
		host.tap(400, 240);
		host.tap(285, 294);
		return host;
	}

	@Test
	public void enoughCoinsPayAndOpenTheWorld() {
		int price = ScreenConfig.scoreSteps[1];
		Host host = buySecondWorld(price + 25);
		// price + 25 minus price leaves 25, and world 1 becomes the selected map.
		assertEquals(25, SaveData.getScore(host.activity));
		assertEquals(1, SaveData.getSelectedMap(host.activity));
		host.tap(400, 240);
		assertEquals(GameState.selectlevel, host.state());
		LevelSelectScreen select = (LevelSelectScreen) Host.field(GameActivity.class, "levelSelect", host.activity);
		// Opening the map goes to level select already on page 1, the bought world.
		assertEquals(1, select.getPage());
	}

	@Test
	public void tooFewCoinsChangeNothing() {
		int price = ScreenConfig.scoreSteps[1];
		Host host = buySecondWorld(price - 1);
		LevelMapScreen map = (LevelMapScreen) Host.field(GameActivity.class, "levelMapScreen", host.activity);
		// One coin short means no purchase in progress, coins unchanged, world 0 still selected
		// and the map still shown.
		assertFalse(map.isPurchasing());
		assertEquals(price - 1, SaveData.getScore(host.activity));
		assertEquals(0, SaveData.getSelectedMap(host.activity));
		assertEquals(GameState.levelMap, host.state());
	}
}
