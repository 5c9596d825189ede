package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;

import com.norvezo.data.GameState;
import com.norvezo.sanca.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		SaveData.setUnlockLevel(host.activity, 0, 2);
		SaveData.hideHelp(host.activity);
		host.frames(3);
		host.playLevel(1);
		GameScene scene = host.scene();
		scene.getOverlayLayer().addScore(150);
		scene.finishLevel(true);
		host.frames(3);
		assertEquals(GameState.gameover, host.state());

		String tasks = SaveData.getLevelTask(host.activity);
		assertEquals(144, tasks.length());
		assertEquals("000001", tasks.substring(0, 6));
		assertEquals(-1, tasks.indexOf('1', 6));
		assertEquals(150 + 55 + 110, SaveData.getScore(host.activity));

		host.tap(204, 348);
		assertEquals(GameState.selectlevel, host.state());
		int lit = 0;
		for (int[] draw : host.drawn()) {
			if (draw[0] == 116) {
				lit++;
			}
		}
		assertEquals(1, lit);
	}
}
