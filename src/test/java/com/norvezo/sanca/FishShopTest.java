/*
 * Runs the fish shop through Host and checks the saved coin count and unlock string after each
 * button. openShopSelectFishOne seeds coins and the unlock string, opens the bowl and then the
 * shop, and selects fish 1. Each test then taps shop buttons and reads SaveData back.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.GameState;
import com.norvezo.sanca.fishshop.FishShopScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 12: the fish shop scrolls, selects, adds and discards copies, opens help and goes back; and
 * the rule that unlocking spends the price when there are enough coins and is refused otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class FishShopTest {

	/** From the start through the main menu and the bowl into the shop, with fish 1 selected. */
	private static Host openShopSelectFishOne(int coins, String unlocked) {
		Host host = new Host();
		host.frames(3);
		SaveData.setScore(host.activity, coins);
		SaveData.setFishBowlUnlock(host.activity, unlocked);
		host.tap(50, 280);
		host.tap(64, 440);
		assertEquals(GameState.bowolshop, host.state());
		// fish 1: first column, bottom row
		host.tap(80, 278);
		assertEquals(1, SaveData.getBowlShopFishTarget(host.activity));
		return host;
	}

	@Test
	public void scrollSelectAddDiscardHelpAndBack() {
		Host host = openShopSelectFishOne(10000, "020000000000000000000000000000");
		// + adds a copy for fishStats[1][2] = 500 coins, - takes it away for free
		host.tap(517, 406);
		// The second character is fish 1's entry; it goes from 2 to 3 while 500 coins come off
		// 10000.
		assertEquals("030000000000000000000000000000", SaveData.getFishBowlUnlock(host.activity));
		assertEquals(9500, SaveData.getScore(host.activity));
		host.tap(676, 406);
		assertEquals("020000000000000000000000000000", SaveData.getFishBowlUnlock(host.activity));
		assertEquals(9500, SaveData.getScore(host.activity));

		FishShopScene shop = (FishShopScene) Host.field(GameActivity.class, "bowlShop", host.activity);
		float start = shop.getCameraX();
		// A 400 px leftward drag in ten moves of 40 px, then 30 frames; the camera must end more
		// than 300 px further right.
		host.drag(700, 250, 300, 250, 10);
		host.frames(30);
		assertTrue(shop.getCameraX() > start + 300);

		// the shop button opens help, Back returns to the shop; the back button goes to the bowl
		host.tap(620, 31);
		assertEquals(GameState.help, host.state());
		host.back();
		assertEquals(GameState.bowolshop, host.state());
		host.tap(756, 31);
		assertEquals(GameState.bowl, host.state());
	}

	@Test
	public void unlockWithEnoughCoinsSpendsThem() {
		Host host = openShopSelectFishOne(3000, "000000000000000000000000000000");
		// The unlock price here is 2000: 3000 leaves 1000, and the entry becomes 2.
		host.tap(642, 406);
		assertEquals(GameState.bowolshop, host.state());
		assertEquals(1000, SaveData.getScore(host.activity));
		assertEquals("020000000000000000000000000000", SaveData.getFishBowlUnlock(host.activity));
	}

	@Test
	public void unlockWithTooFewCoinsIsRefused() {
		// 1999 is one coin short of that 2000, so the tap opens help instead and nothing is saved.
		Host host = openShopSelectFishOne(1999, "000000000000000000000000000000");
		host.tap(642, 406);
		assertEquals(GameState.help, host.state());
		assertEquals(1999, SaveData.getScore(host.activity));
		assertEquals("000000000000000000000000000000", SaveData.getFishBowlUnlock(host.activity));
	}
}
