/*
 * Writes a fixed set of progress through SaveData's setters and checks that it reads back intact.
 * It then changes one guarded preference directly, bypassing the setters, and checks that SaveData
 * resets unlocks, selected world, coins and bowl to their defaults. The guarded values are reached
 * by the raw preference names SaveData writes, through the default SharedPreferences.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SaveData's MD5 guards: progress written through the setters is kept; a guarded value altered
 * behind them resets unlocks, world, coins and bowl when it is read or overwritten.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

	/**
	 * Thirty zeros is the bowl string expected after a reset; BOWL differs only in its first two
	 * characters.
	 */
	private static final String NO_BOWL = "000000000000000000000000000000";
	private static final String BOWL = "110000000000000000000000000000";

	private static void saveProgress(GameActivity activity) {
		SaveData.setUnlockLevel(activity, 2, 7);
		SaveData.setSelectedMap(activity, 2);
		SaveData.setScore(activity, 4321);
		SaveData.setFishBowlUnlock(activity, BOWL);
	}

	private static void assertProgress(GameActivity activity, int level, int map, int coins, String bowl) {
		assertEquals(level, SaveData.getUnlockLevel(activity, 2));
		assertEquals(map, SaveData.getSelectedMap(activity));
		assertEquals(coins, SaveData.getScore(activity));
		assertEquals(bowl, SaveData.getFishBowlUnlock(activity));
	}

	@Test
	public void untamperedSaveKeepsProgress() {
		Host host = new Host();
		saveProgress(host.activity);
		assertProgress(host.activity, 7, 2, 4321, BOWL);
	}

	@Test
	public void eachTamperedGuardResetsAllProgress() {
		Host host = new Host();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.activity);
		String[] keys = { "unlockLevel2", "selectmap", "score", "fishBowlUnlock" };
		for (String key : keys) {
			// Each pass restores a valid save first, because the previous pass left it reset.
			saveProgress(host.activity);
			if (key.equals("fishBowlUnlock"))
				prefs.edit().putString(key, "111111111111111111111111111111").commit();
			else
				prefs.edit().putInt(key, 11).commit();
			// One pass over the getters reaches the tampered value, whose read resets them all.
			SaveData.getUnlockLevel(host.activity, 2);
			SaveData.getSelectedMap(host.activity);
			SaveData.getScore(host.activity);
			SaveData.getFishBowlUnlock(host.activity);
			// After a reset world 2 holds level 1, the map is 0, coins are 0 and the bowl is
			// empty.
			assertProgress(host.activity, 1, 0, 0, NO_BOWL);
		}
	}

	@Test
	public void tamperedValueDropsTheNextWrite() {
		Host host = new Host();
		saveProgress(host.activity);
		PreferenceManager.getDefaultSharedPreferences(host.activity).edit().putInt("score", 99999).commit();
		// The setter meets the altered stored score before writing; its write is dropped and all
		// progress resets instead.
		SaveData.setScore(host.activity, 100000);
		assertProgress(host.activity, 1, 0, 0, NO_BOWL);
	}
}
