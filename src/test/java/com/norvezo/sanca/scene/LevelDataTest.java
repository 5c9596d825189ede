package com.norvezo.sanca.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvezo.data.TaskLayouts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every level 0-47 must set up a playable scene: group arrays hold every stage's live count,
 * maxfish and group A appear only where the level names their kind, the growth path has a
 * length, and each task reads a fish kind the level has.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {

	@Test
	public void everyLevelIsPlayable() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (int level = 0; level < 48; level++) {
			LevelConfig.applyLevel(level, activity);
			int[][] rows = LevelConfig.levels[level];
			for (int stage = 0; stage < 3; stage++)
				for (int group = 0; group < 4; group++)
					assertTrue("level " + level, rows[stage][group] <= LevelConfig.stageValues[group]);
			for (int group = 0; group < 3; group++)
				if (LevelConfig.fishTypes[group + 1] == null)
					assertEquals("level " + level, 0, LevelConfig.stageValues[group]);
			if (LevelConfig.fishTypes[7] == null)
				assertEquals("level " + level, 0, LevelConfig.stageValues[3]);
			else
				assertTrue("level " + level, LevelConfig.bonusHigh > LevelConfig.bonusLow);
			assertTrue("level " + level, rows[4][0] > 0 && rows[4][1] > 0 && rows[4][2] > 0);

			int[] tasks = TaskLayouts.layouts[level];
			int i = 3;
			for (int slot = 0; slot < 3; slot++) {
				if (tasks[slot] == 0)
					assertNotNull("level " + level, LevelConfig.fishTypes[tasks[i] == 0 ? 4 : tasks[i]]);
				i += tasks[slot] == 8 ? 1 : 2;
			}
			assertEquals("level " + level, i + 4, tasks.length);
		}
	}
}
