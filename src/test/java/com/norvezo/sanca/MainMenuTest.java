/*
 * Taps each main menu button in turn and checks the activity's state after each. The centre tap
 * brings the game into the fish state first. Settings and bowl return to that state with Back, and
 * the lower right button opens the level map.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;

import com.norvezo.data.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the main menu's buttons lead to the settings, the fish bowl and the level map. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void buttonsOpenSettingsBowlAndLevelMap() {
		Host host = new Host();
		host.frames(3);
		host.tap(400, 240);
		assertEquals(GameState.fish, host.state());
		host.tap(50, 390);
		assertEquals(GameState.setting, host.state());
		host.back();
		assertEquals(GameState.fish, host.state());
		host.tap(50, 280);
		assertEquals(GameState.bowl, host.state());
		host.back();
		assertEquals(GameState.fish, host.state());
		host.tap(736, 390);
		assertEquals(GameState.levelMap, host.state());
	}
}
