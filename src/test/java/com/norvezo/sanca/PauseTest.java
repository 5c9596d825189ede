/*
 * Starts level 1 with level 2 unlocked and help hidden, changes the life gauge and a skill slot,
 * and checks that pausing writes both to the saved data. It then reaches the pause panel three
 * ways: the pause button, Back, and an activity pause followed by a resume. For each it checks
 * where a panel button leads; Back on the panel and a tap away from its buttons leave the game
 * stopped.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8: the pause button (768, 22), Back and the activity's pause stop a level and show the pause
 * panel, whose buttons (GL y 150) lead to the level select (226, 330), the pre-level shop (400, 330)
 * or back into play (568, 330); Back on the panel does nothing. A pause saves lives and skills.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	@Test
	public void pauseBackAndActivityPauseLeadToThePanelButtons() {
		Host host = new Host();
		SaveData.setUnlockLevel(host.activity, 0, 2);
		SaveData.hideHelp(host.activity);
		SaveData.setSkillValue(host.activity, 2, 1);
		host.frames(3);
		host.playLevel(1);

		// One life is used and skill slot 1 raised just before pausing, so the saved life of 2 and
		// skill value of 3 show that the pause stored the in-play counts.
		host.scene().getGaugeBar().decrement();
		host.scene().getSkillTracker().getSlots()[1].increase();
		host.tap(768, 22);
		assertEquals(GameState.gamestop, host.state());
		assertTrue(host.drew(165) && host.drew(167) && host.drew(169));
		assertEquals(2, SaveData.getLife(host.activity));
		assertEquals(3, SaveData.getSkillValue(host.activity, 1));

		host.back();
		host.tap(50, 50);
		assertEquals(GameState.gamestop, host.state());
		host.tap(568, 330);
		assertEquals(GameState.playing, host.state());

		host.back();
		assertEquals(GameState.gamestop, host.state());
		host.tap(400, 330);
		assertEquals(GameState.bonus, host.state());
		assertEquals(1, ((NemoShopScreen) Host.field(GameActivity.class, "bonusPanel", host.activity)).getLevel());

		// Starting play again from the shop gives the activity pause a running level to stop.
		host.playLevel(1);
		host.pause();
		// The pause and resume pair lands on the stopped game, not back in play.
		host.resume();
		assertEquals(GameState.gamestop, host.state());
		host.tap(226, 330);
		assertEquals(GameState.selectlevel, host.state());
	}
}
