/*
 * Checks that locked content stays locked on the level map and level select, driving taps through
 * Host and reading the saved coins, the selected map and the screens' private fields.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unlock order: only the next world is for sale, and a level past the unlocked count stays locked. */
@RunWith(RobolectricTestRunner.class)
public class UnlockOrderTest {

	@Test
	public void onlyTheNextWorldIsForSale() {
		Host host = new Host();
		host.frames(3);
		// 100000 coins rules out price as the reason the offer is withheld.
		SaveData.setScore(host.activity, 100000);
		host.tap(736, 390);
		host.nextWorld();
		host.nextWorld();
		host.tap(400, 240);
		LevelMapScreen map = (LevelMapScreen) Host.field(GameActivity.class, "levelMapScreen", host.activity);
		assertFalse(map.isPurchasing());
		assertTrue(host.drew(91));
		// Closing the notice must cost nothing and keep world 0 selected.
		host.tap(400, 296);
		assertFalse(host.drew(91));
		assertEquals(100000, SaveData.getScore(host.activity));
		assertEquals(0, SaveData.getSelectedMap(host.activity));
	}

	@Test
	public void levelPastTheUnlockedCountStaysLocked() {
		Host host = new Host();
		host.frames(3);
		SaveData.setUnlockLevel(host.activity, 0, 2);
		host.tap(736, 390);
		host.tap(400, 240);
		host.tap(484, 70);
		assertEquals(GameState.selectlevel, host.state());
		host.tap(317, 70);
		assertEquals(GameState.bonus, host.state());
		NemoShopScreen shop = (NemoShopScreen) Host.field(GameActivity.class, "bonusPanel", host.activity);
		// The tap opens the bonus shop for level 1, which lies inside the unlocked count of 2.
		assertEquals(1, shop.getLevel());
	}
}
