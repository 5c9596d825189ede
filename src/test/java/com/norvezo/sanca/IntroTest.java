/*
 * Follows one level from the level select into its intro and checks that play starts only after
 * loading, using the marker and tap-hint drawables.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6: the intro shows the level's tasks and a loading bar whose marker (631) moves on while the
 * textures load; taps are ignored until the tap hint (630) shows, and then a tap starts play.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	private static int markerX(Host host) {
		// Returns the x of the first marker draw in the last frame; if there is none, the test
		// fails.
		for (int[] draw : host.drawn()) {
			if (draw[0] == 631) {
				return draw[1];
			}
		}
		throw new AssertionError("no loading bar marker drawn");
	}

	@Test
	public void introLoadsShowsTasksAndStartsOnTap() {
		Host host = new Host();
		// Unlocking up to level 2 and hiding help lets the taps below reach the intro directly.
		SaveData.setUnlockLevel(host.activity, 0, 2);
		SaveData.hideHelp(host.activity);
		host.frames(3);
		host.tap(736, 390);
		host.tap(400, 240);
		host.tap(317, 70);
		host.tap(760, 250);
		assertEquals(GameState.intro, host.state());
		// the three task rows: check boxes (79, not yet done) and the task counters' frames (81)
		assertTrue(host.drew(79) && host.drew(81));
		int start = markerX(host);

		// Too early: the state stays intro and the hint is not drawn.
		host.tap(400, 240);
		assertEquals(GameState.intro, host.state());
		assertFalse(host.drew(630));

		for (int i = 0; i < 600 && !host.drew(630); i++) {
			host.frame();
		}
		assertTrue(host.drew(630));
		// The marker must have moved more than 400 px from where the intro began.
		assertTrue(markerX(host) > start + 400);

		host.tap(400, 240);
		assertEquals(GameState.playing, host.state());
	}
}
