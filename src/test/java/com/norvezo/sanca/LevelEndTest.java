/*
 * Plays level 2 through Host and forces each ending from inside the scene: advance calls for a
 * clear, and a private collision step for a loss. Both tests then wait for gameover and check
 * SaveData's unlock level, coins or lives, and which result drawables appear.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.GameState;
import com.norvezo.data.TaskLayouts;
import com.norvezo.sanca.entity.Fish;
import com.norvezo.sanca.scene.Boat;
import com.norvezo.sanca.scene.CollisionManager;
import com.norvezo.sanca.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * How a level ends, on level 2 (index 1) with level 2 the highest unlocked. Cleared: growth fed by
 * Boat.advance, which each eaten fish calls, passes the last threshold, the scene swims the player
 * off and finishes; the next level is unlocked, the coins gained, the tasks' rewards and the level's
 * bonus are saved and the results screen shows. Lost: with no lives left, a bigger fish eats the
 * player (CollisionManager.tetherItem, the collision's own step); nothing is unlocked and the
 * results screen offers back, retry and more.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {

	@Test
	public void clearedLevelUnlocksTheNextAddsCoinsAndShowsResults() {
		Host host = new Host();
		SaveData.setUnlockLevel(host.activity, 0, 2);
		SaveData.hideHelp(host.activity);
		SaveData.setScore(host.activity, 100);
		host.frames(3);
		host.playLevel(1);
		GameScene scene = host.scene();
		Boat boat = scene.getBoat();
		// advance(0) is called up to 100 times, stopping once the scene reports started.
		for (int i = 0; i < 100 && !scene.isStarted(); i++) {
			boat.advance(0);
		}
		assertEquals(2, scene.getPlayer().getLevel());
		assertTrue(scene.isStarted());
		host.framesUntil(GameState.gameover, 1200);

		assertEquals(3, SaveData.getUnlockLevel(host.activity, 0));
		// The layout's last entry is the level bonus and the three before it are task rewards;
		// characters 3 to 5 of the task string flag which tasks were done. For example, a layout
		// ending 10, 20, 30, 50 with flags 1, 0, 1 gives 50 + 10 + 30 = 90.
		int[] layout = TaskLayouts.layouts[1];
		int rewards = layout[layout.length - 1];
		String tasks = SaveData.getLevelTask(host.activity);
		for (int k = 0; k < 3; k++) {
			if (tasks.charAt(3 + k) == '1') {
				rewards += layout[layout.length - 4 + k];
			}
		}
		// The starting 100, plus the coins gained in play, plus the rewards.
		assertEquals(100 + scene.getScoreCounter().getTotalGained() + rewards, SaveData.getScore(host.activity));
		host.frames(3);
		assertTrue(host.drew(72) && host.drew(163));
	}

	@Test
	public void lostLevelUnlocksNothingAndOffersItsButtons() throws Exception {
		Host host = new Host();
		SaveData.setUnlockLevel(host.activity, 0, 2);
		SaveData.hideHelp(host.activity);
		// Zero lives, so being eaten ends the level as lost.
		SaveData.setLife(host.activity, 0);
		host.frames(3);
		host.playLevel(1);
		GameScene scene = host.scene();
		Fish eater = null;
		// A swimming fish from group B becomes the eater, the last one found in a frame, within
		// 1200 frames.
		for (int i = 0; i < 1200 && eater == null; i++) {
			host.frame();
			for (Fish fish : scene.getSpriteGroupB()) {
				if (fish.isSwimming()) {
					eater = fish;
				}
			}
		}
		// tetherItem is private and static, so it is invoked by reflection with a null receiver.
		Method tether = CollisionManager.class.getDeclaredMethod("tetherItem", Fish.class, Fish.class);
		tether.setAccessible(true);
		tether.invoke(null, eater, scene.getPlayer());
		host.framesUntil(GameState.gameover, 600);

		assertTrue(scene.isLost());
		assertEquals(2, SaveData.getUnlockLevel(host.activity, 0));
		assertEquals(0, SaveData.getLife(host.activity));
		host.frames(3);
		assertTrue(host.drew(165) && host.drew(167) && host.drew(161));
		// 163, drawn after a clear, must not appear after a loss.
		assertFalse(host.drew(163));
	}
}
