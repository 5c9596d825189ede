/*
 * Reaches the help screen from two places through Host and checks that Back returns to the state
 * it was opened from.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the help screen is shown from the pre-level shop and the fish shop, and Back returns there. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

	@Test
	public void shownAndLeftWithBack() {
		Host host = new Host();
		host.frames(3);
		// main menu -> level map -> level select -> level 1's intro -> Back: its pre-level shop
		host.tap(736, 390);
		host.tap(400, 240);
		host.tap(150, 70);
		host.back();
		assertEquals(GameState.bonus, host.state());

		host.tap(600, 31);
		assertEquals(GameState.help, host.state());
		// Drawables 633 to 637 must all appear in the frame after help opens.
		for (int caption = 633; caption <= 637; caption++) {
			assertTrue(host.drew(caption));
		}
		// its page buttons keep it open
		host.tap(133, 137);
		assertEquals(GameState.help, host.state());
		// Back after a page button still returns to bonus, so paging does not change where help
		// returns to.
		host.back();
		assertEquals(GameState.bonus, host.state());

		// pre-level shop -> bowl -> fish shop -> help -> Back: the fish shop
		host.tap(744, 46);
		host.tap(64, 440);
		assertEquals(GameState.bowolshop, host.state());
		host.tap(620, 31);
		assertEquals(GameState.help, host.state());
		host.back();
		assertEquals(GameState.bowolshop, host.state());
	}
}
