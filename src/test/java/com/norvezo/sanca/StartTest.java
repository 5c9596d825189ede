/*
 * Builds one Host and checks three stages: the first frame, the save values written on a first
 * start, and the main menu after three frames.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the loading screen, then the main menu; the first start writes the guarded save values. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loadingScreenThenMainMenuWithGuardedDefaults() {
		Host host = new Host();
		assertEquals(GameState.loading, host.state());
		assertTrue(host.drew(60));
		String id = host.activity.getAndroidId();
		// Each guarded value is stored as md5 of the Android id followed by the plain value. For
		// example, id + "1" is stored for the four Md5UnlockLevel keys, and id plus thirty zeros
		// for Md5UnlockFishbowl.
		for (int i = 0; i < 4; i++)
			assertEquals(SaveData.md5(id + "1"), host.pref("Md5UnlockLevel" + i));
		assertEquals(SaveData.md5(id + "0"), host.pref("Md5UnlockMap"));
		assertEquals(SaveData.md5(id + "0"), host.pref("Md5Coin"));
		assertEquals(SaveData.md5(id + "000000000000000000000000000000"), host.pref("Md5UnlockFishbowl"));
		assertEquals(false, host.pref("isFirstTimeStartGame"));

		host.frames(3);
		assertEquals(GameState.fish, host.state());
		assertTrue(host.drew(62));
		assertTrue(host.drew(70));
	}
}
