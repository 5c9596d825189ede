/*
 * Applies each of the 48 levels to LevelConfig's static fields through a plain Robolectric
 * activity and cross-checks the tables. It then walks the level's TaskLayouts row. Each row holds
 * three task types, then their parameters (two per type, except one for type 8), then four
 * trailing entries.
 */
package com.norvezo.sanca.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvezo.data.Tables;
import com.norvezo.data.TaskLayouts;
import com.norvezo.sanca.sprite.SpriteType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * Every level 0-47 must set up a playable scene: group arrays hold every stage's live count,
 * maxfish and group A appear only where the level names their kind, the growth path has a
 * length, each task reads a fish kind, item or time the level has, and every task type 0-9 is
 * asked for somewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {
	/** The item each variant of task type 5 counts. */
	private static final SpriteType[] SKILLS = { SpriteType.shell, SpriteType.call, SpriteType.bonefish, SpriteType.freeze };

	@Test
	public void everyLevelIsPlayable() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Set<Integer> kinds = new HashSet<Integer>();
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
				kinds.add(tasks[slot]);
				if (tasks[slot] == 0)
					assertNotNull("level " + level, LevelConfig.fishTypes[tasks[i] == 0 ? 4 : tasks[i]]);
				if (tasks[slot] == 1)
					assertTrue("level " + level, tasks[i + 1] < LevelConfig.timeLimit);
				if (tasks[slot] == 5)
					assertEquals("level " + level, SKILLS[tasks[i]], LevelConfig.skillTypes[tasks[i] == 0 ? 0 : 1]);
				if (tasks[slot] == 6 || tasks[slot] == 7)
					assertNotNull("level " + level, LevelConfig.fishTypes[tasks[slot] == 6 ? 7 : 5]);
				if (tasks[slot] == 9)
					assertTrue("level " + level, Tables.typeCosts[tasks[i]] > 0);
				// For types {0, 1, 8}, i runs 3, 5, 7, 8, so the row must have 12 entries.
				i += tasks[slot] == 8 ? 1 : 2;
			}
			assertEquals("level " + level, i + 4, tasks.length);
		}
		// The set counts distinct task types across all levels, and 10 are expected.
		assertEquals(10, kinds.size());
	}
}
