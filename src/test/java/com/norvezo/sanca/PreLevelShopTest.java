/*
 * Drives the pre-level shop with taps at fixed surface points and reads the outcome from the saved
 * data: coins, lives, skill values, the fish-unlock string and the equipped fish index. One test
 * enters the shop from the level page and carries the bought fish into play. The other two open it
 * directly with showBonus(1) and check that a purchase without enough coins changes nothing. They
 * also check that switching to the slots while a fish dialog is open buys no fish.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;

import com.norvezo.data.FishType;
import com.norvezo.data.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pre-level shop (NemoShopScreen) on an 800x480 surface: slot buy buttons at (281, 197) skill 0
 * and (599, 365) life; mode buttons slots (128, 65) and fish (266, 65); fish 1 at (540, 174) and
 * fish 2 at (220, 363); confirm yes (280, 338); help (600, 31), bowl (744, 46), play (760, 250).
 */
@RunWith(RobolectricTestRunner.class)
public class PreLevelShopTest {

	/** Job 5: buy and equip a player fish, help and bowl lead back to the shop, play uses the fish. */
	@Test
	public void shopBuysFishAndLeadsToHelpBowlAndPlay() {
		Host host = new Host();
		SaveData.setUnlockLevel(host.activity, 0, 2);
		SaveData.hideHelp(host.activity);
		SaveData.setScore(host.activity, 2000);
		host.frames(3);
		host.tap(736, 390);
		host.tap(400, 240);
		host.tap(317, 70);
		assertEquals(GameState.bonus, host.state());

		host.tap(266, 65);
		// Fish 1 costs the whole 2000 coins: the score drops to 0, the unlock string's second
		// character becomes 1, and the equipped index becomes 1.
		host.tap(540, 174);
		host.tap(280, 338);
		assertEquals(0, SaveData.getScore(host.activity));
		assertEquals("1100", SaveData.getFishUnlock(host.activity));
		assertEquals(1, SaveData.getIntByName(host.activity, "nemo type index"));

		host.tap(600, 31);
		assertEquals(GameState.help, host.state());
		host.back();
		assertEquals(GameState.bonus, host.state());
		host.tap(744, 46);
		assertEquals(GameState.bowl, host.state());
		host.back();
		assertEquals(GameState.bonus, host.state());

		host.tap(760, 250);
		assertEquals(GameState.intro, host.state());
		// Up to 500 centre taps step through the intro until play starts; the scene must then run
		// level 1 with the nemo1 player.
		for (int i = 0; i < 500 && host.state() != GameState.playing; i++) {
			host.tap(400, 240);
		}
		assertEquals(GameState.playing, host.state());
		assertEquals(1, host.scene().getLevel());
		assertEquals(FishType.nemo1, host.scene().getPlayer().getType());
	}

	/** Skills, lives and fish cost coins when there are enough, and are refused with nothing taken when not. */
	@Test
	public void coinsAreSpentWhenEnoughAndRefusedWhenNot() {
		Host host = new Host();
		SaveData.setScore(host.activity, 300);
		host.frames(3);
		host.activity.showBonus(1);
		host.frame();

		// With 300 coins a life is bought, taking lives to 4 and coins to 0; the skill and fish
		// tried next must be refused with nothing taken.
		host.tap(599, 365);
		assertEquals(4, SaveData.getLife(host.activity));
		assertEquals(0, SaveData.getScore(host.activity));

		host.tap(281, 197);
		assertEquals(0, SaveData.getSkillValue(host.activity, 0));
		assertEquals(0, SaveData.getScore(host.activity));

		host.tap(266, 65);
		host.tap(220, 363);
		host.tap(280, 338);
		assertEquals("1000", SaveData.getFishUnlock(host.activity));
		assertEquals(0, SaveData.getIntByName(host.activity, "nemo type index"));
		assertEquals(0, SaveData.getScore(host.activity));
	}

	/** Switching to the slots while a fish's buy dialog is open closes the dialog; the slots work again. */
	@Test
	public void slotModeClosesTheFishDialog() {
		Host host = new Host();
		SaveData.setScore(host.activity, 2000);
		host.frames(3);
		host.activity.showBonus(1);
		host.frame();

		host.tap(266, 65);
		host.tap(540, 174);
		// Switching to the slots closes the open fish dialog, so the slot tap raises skill 0 to 1
		// and the later tap on the confirm spot buys no fish.
		host.tap(128, 65);
		host.tap(281, 197);
		assertEquals(1, SaveData.getSkillValue(host.activity, 0));
		host.tap(280, 338);
		assertEquals("1000", SaveData.getFishUnlock(host.activity));
	}
}
