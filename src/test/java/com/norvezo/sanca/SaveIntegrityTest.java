/*
 * Saves a world, unlocks and coins through SaveData, then overwrites the selected world directly
 * in the preferences and opens the level map. Reading the altered value on the way into the map
 * resets progress. Worlds 1 and 3 stay inactive, and the raw preferences then hold score 0,
 * selected map 0 and unlockLevel0 of 1.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;

import com.norvezo.data.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: worlds unlocked outside the game reset the progress the level map shows. */
@RunWith(RobolectricTestRunner.class)
public class SaveIntegrityTest {

	@Test
	public void tamperedWorldResetsProgressOnTheLevelMap() {
		Host host = new Host();
		host.frames(3);
		SaveData.setSelectedMap(host.activity, 1);
		SaveData.setUnlockLevel(host.activity, 0, 5);
		SaveData.setScore(host.activity, 500);
		PreferenceManager.getDefaultSharedPreferences(host.activity).edit().putInt("selectmap", 3).commit();

		host.tap(736, 390);
		assertEquals(GameState.levelMap, host.state());
		BadgeSprite[] worlds = (BadgeSprite[]) Host.field(LevelMapScreen.class, "levelItems",
				Host.field(GameActivity.class, "levelMapScreen", host.activity));
		assertFalse(worlds[1].isActive());
		assertFalse(worlds[3].isActive());
		assertEquals(0, host.pref("score"));
		assertEquals(0, host.pref("selectmap"));
		assertEquals(1, host.pref("unlockLevel0"));
	}
}
