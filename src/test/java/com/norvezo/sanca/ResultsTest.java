/*
 * Ends levels through the scene, runs 60 frames to reach the results screen, then taps its buttons
 * and checks where each leads and which shop level opens. A second test reopens the results panel
 * on the same scene to check that each open lays the panel out again and adds the bonus only when
 * asked.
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
 * Job 9: the results screen's buttons at surface y 348: back (204) to the level select page, retry
 * (398) to the level's pre-level shop, and at 592 next (163) to the next level's shop after a win or
 * more (161) to the fish bowl after a loss. Levels end through GameScene.finishLevel, the scene's
 * own end of a level.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	/**
	 * Plays the level, ends it as won or lost, and gives it 60 frames to reach gameover, asserting
	 * that it did.
	 */
	private static void finish(Host host, int level, boolean won) {
		host.playLevel(level);
		host.scene().finishLevel(won);
		host.frames(60);
		assertEquals(GameState.gameover, host.state());
	}

	@Test
	public void resultButtonsLeadOn() {
		Host host = new Host();
		SaveData.setUnlockLevel(host.activity, 0, 2);
		SaveData.hideHelp(host.activity);
		host.frames(3);

		finish(host, 1, true);
		// title, task rows, the won subtitle (77) and the next button
		assertTrue(host.drew(72) && host.drew(73) && host.drew(77) && host.drew(163));
		// A tap away from the buttons leaves the results screen where it is.
		host.tap(50, 50);
		assertEquals(GameState.gameover, host.state());
		host.tap(592, 348);
		assertEquals(GameState.bonus, host.state());
		// Next after winning level 1 must open the shop for level 2.
		assertEquals(2, ((NemoShopScreen) Host.field(GameActivity.class, "bonusPanel", host.activity)).getLevel());

		finish(host, 2, false);
		assertTrue(host.drew(76) && host.drew(161));
		// After a loss the button at 592 shows more (161) instead of next.
		assertFalse(host.drew(163));
		host.tap(592, 348);
		assertEquals(GameState.bowl, host.state());

		finish(host, 2, false);
		host.tap(398, 348);
		assertEquals(GameState.bonus, host.state());
		assertEquals(2, ((NemoShopScreen) Host.field(GameActivity.class, "bonusPanel", host.activity)).getLevel());

		finish(host, 2, false);
		host.tap(204, 348);
		assertEquals(GameState.selectlevel, host.state());
	}

	/** Each open lays the panel out from the screen centre and adds a bonus row's reward only when it has one. */
	@Test
	public void openAgainStartsAfresh() {
		Host host = new Host();
		SaveData.setUnlockLevel(host.activity, 0, 2);
		SaveData.hideHelp(host.activity);
		host.frames(3);
		finish(host, 1, true);
		ResultsPanel resultsPanel = host.scene().getResultsPanel();
		int bonus = host.scene().getSlotPanel().getBonus();
		assertTrue(bonus > 0);

		// The second open leaves the score exactly the bonus lower than the first, so the bonus is
		// added only when the flag is true and does not stack across opens.
		resultsPanel.open(100, 0, true);
		int withBonus = SaveData.getScore(host.activity);
		resultsPanel.open(100, 0, false);
		assertEquals(withBonus - bonus, SaveData.getScore(host.activity));
		// A centre of 500 after two opens shows that the layout is recomputed, not shifted on each
		// open.
		assertEquals(500f, (Float) Host.field(ResultsPanel.class, "centerX", resultsPanel), 0f);
	}
}
