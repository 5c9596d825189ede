/*
 * Plays levels through Host and GameScene calls, then reads the saved coin total and the saved
 * task string, where level L's slot s sits at index L * 3 + s. Outcomes are forced rather than
 * played: score is added directly, the timer is set by reflection, flicks are counted straight on
 * the SlotPanel, and finishLevel ends a level won or lost.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.GameState;
import com.norvezo.sanca.scene.GameScene;
import com.norvezo.sanca.scene.SlotPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Level 2's tasks (TaskLayouts row 1): eat 3 fish of its second kind (reward 22), reach a combo of
 * 3 (33), gain 120 coins (55); the level's bonus is 110. Only the coin task is achieved here: it
 * alone gets its character (level * 3 + slot) in the saved 144-character task string, its reward
 * and its star on the level select page; the others get none.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskStarsTest {

	@Test
	public void anAchievedTaskGivesItsStarAndRewardOthersNone() {
		Host host = new Host();
		// Sets world 0's unlocked count to 2, which covers level index 1.
		SaveData.setUnlockLevel(host.activity, 0, 2);
		SaveData.hideHelp(host.activity);
		host.frames(3);
		host.playLevel(1);
		GameScene scene = host.scene();
		scene.getScoreCounter().addScore(150);
		scene.finishLevel(true);
		host.frames(3);
		assertEquals(GameState.gameover, host.state());

		String tasks = SaveData.getLevelTask(host.activity);
		assertEquals(144, tasks.length());
		// Level 1's slots are indices 3, 4 and 5; only index 5, the coin task (150 against a goal
		// of 120), is 1.
		assertEquals("000001", tasks.substring(0, 6));
		assertEquals(-1, tasks.indexOf('1', 6));
		// The 150 added, plus the coin task's 55 and the level bonus of 110, gives 315.
		assertEquals(150 + 55 + 110, SaveData.getScore(host.activity));

		host.tap(204, 348);
		assertEquals(GameState.selectlevel, host.state());
		int lit = 0;
		for (int[] draw : host.drawn()) {
			if (draw[0] == 116) {
				lit++;
			}
		}
		// Exactly one draw of 116 is expected, matching the single achieved task.
		assertEquals(1, lit);
	}

	/**
	 * Level 4's second task (row 3, type 1) is to clear it within 66 s: not met on a lost level nor
	 * past the limit, met within it. Its character in the task string is 3 * 3 + 1.
	 */
	@Test
	public void theTimeTaskHoldsOnlyOnAWonLevelWithinItsLimit() throws Exception {
		Host host = new Host();
		SaveData.hideHelp(host.activity);
		host.frames(3);
		host.playLevel(3);
		host.scene().finishLevel(false);
		// Index 10 is 3 * 3 + 1; a lost level leaves it at 0.
		assertEquals('0', SaveData.getLevelTask(host.activity).charAt(10));

		host.playLevel(3);
		Field elapsed = GameScene.class.getDeclaredField("elapsedMillis");
		elapsed.setAccessible(true);
		// 67000 ms is one second past the 66 s limit, so this clear must not meet the task.
		elapsed.setFloat(host.scene(), 67000);
		clear(host);
		assertEquals('0', SaveData.getLevelTask(host.activity).charAt(10));

		host.playLevel(3);
		// The level is started again before this clear, and the test expects its clock to be back
		// within the limit.
		clear(host);
		assertEquals('1', SaveData.getLevelTask(host.activity).charAt(10));
	}

	/** The player has grown past the last stage: the clock stops and the level ends won. */
	private static void clear(Host host) {
		host.scene().startLevel();
		// Runs at most 600 frames, stopping once the state is gameover.
		host.framesUntil(GameState.gameover, 600);
	}

	/**
	 * Level 7's third task (row 6, type 8, no parameter) counts the fish that absorb pulls in: met
	 * once the third is pulled, and saved as its star when the level is cleared.
	 */
	@Test
	public void aCounterTaskIsMetOnceItsCountIsReached() {
		Host host = new Host();
		SaveData.hideHelp(host.activity);
		host.frames(3);
		host.playLevel(6);
		SlotPanel panel = host.scene().getSlotPanel();
		panel.addFlick();
		panel.addFlick();
		assertFalse(panel.isSatisfied(2));
		panel.addFlick();
		// Two flicks leave the third slot unmet and the third flick meets it; after the win, index
		// 20 (6 * 3 + 2) holds its star.
		assertTrue(panel.isSatisfied(2));
		host.scene().finishLevel(true);
		assertEquals('1', SaveData.getLevelTask(host.activity).charAt(20));
	}
}
