/*
 * Forces the first character of the saved level-task string to "1" and opens the first world's
 * level page. After one frame it checks that the page draws its expected images, then taps the
 * first level slot and checks that the intro is shown for level 0.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4: a page of levels with stars and locks; level 0 with help on goes straight to the
 * tutorial's intro.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {

	@Test
	public void pageShowsStarsAndLocksAndLevelZeroStartsTutorial() {
		Host host = new Host();
		host.frames(3);
		// Only the first character of the task string is replaced; the rest is kept as read, so
		// only level 0's record changes before the page is drawn.
		SaveData.setLevelTask(host.activity, "1" + SaveData.getLevelTask(host.activity).substring(1));
		host.tap(736, 390);
		host.tap(400, 240);
		assertEquals(GameState.selectlevel, host.state());
		// One frame on the new page renders it, so the drew checks see its images.
		host.frame();
		assertTrue(host.drew(116));
		assertTrue(host.drew(117));
		assertTrue(host.drew(113));

		host.tap(150, 70);
		assertEquals(GameState.intro, host.state());
		IntroScreen intro = (IntroScreen) Host.field(GameActivity.class, "introScreen", host.activity);
		assertEquals(0, intro.getLevel());
	}
}
