/*
 * Drives the fish bowl screen from the main menu through Host and reads the bowl's private fields
 * by reflection. The first test seeds an unlock string, collects the swimmer classes and watches
 * one fish move, then opens and leaves the fish shop and the screenshot overlay. The second steps
 * a fish school directly and checks each group's heading and the time it rests between runs. The
 * third loads one sprite twice with different kinds.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.FishType;
import com.norvezo.data.GameState;
import com.norvezo.sanca.fish.ArcSprite;
import com.norvezo.sanca.fish.FishSchool;
import com.norvezo.sanca.fish.FishTank;
import com.norvezo.sanca.fish.MovingSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job 11: the bowl shows the unlocked fish swimming by kind, opens the fish shop and the screenshot overlay. */
@RunWith(RobolectricTestRunner.class)
public class FishBowlTest {

	@Test
	public void unlockedFishSwimByKindShopAndScreenshot() {
		Host host = new Host();
		host.frames(3);
		// sleepfish, a school of fish01, fish11, dianman and maxfish1
		SaveData.setFishBowlUnlock(host.activity, "220002000000000200000000002000");
		// The main menu's bowl button; each tap is a down and an up, with a frame after each.
		host.tap(50, 280);
		assertEquals(GameState.bowl, host.state());
		FishTank tank = host.activity.getBowlScreen();
		assertNotNull(Host.field(FishTank.class, "fishSchool", tank));
		List<?> fishes = (List<?>) Host.field(FishTank.class, "fishes", tank);
		Set<String> kinds = new HashSet<String>();
		// Collects the simple class names of everything in fishes, for at most 900 frames or until
		// four have been seen.
		for (int i = 0; i < 900 && kinds.size() < 4; i++) {
			host.frame();
			for (Object fish : fishes) {
				kinds.add(fish.getClass().getSimpleName());
			}
		}
		assertEquals(new HashSet<String>(java.util.Arrays.asList("FadingSprite", "WanderingSprite", "PairedSprite",
				"WallBounceSprite")), kinds);
		MovingSprite swimmer = null;
		// The last active fish found in a frame is kept; if none turns active within 300 frames,
		// swimmer stays null and reading posX fails.
		for (int i = 0; i < 300 && swimmer == null; i++) {
			host.frame();
			for (Object fish : fishes) {
				if ((Boolean) Host.field(MovingSprite.class, "active", fish)) {
					swimmer = (MovingSprite) fish;
				}
			}
		}
		Object x = Host.field(MovingSprite.class, "posX", swimmer);
		host.frames(10);
		// posX comes back boxed, so assertNotEquals compares the values with equals after ten
		// frames.
		assertNotEquals(x, Host.field(MovingSprite.class, "posX", swimmer));

		// button 0 opens the fish shop, Back comes back
		host.tap(64, 440);
		assertEquals(GameState.bowolshop, host.state());
		host.back();
		assertEquals(GameState.bowl, host.state());

		// button 1: the flash, then the overlay with its two buttons; a tap beside them does nothing
		host.tap(736, 440);
		assertTrue(tank.isBonusActive());
		// 45 frames let the flash run before the overlay's three drawables are looked for.
		host.frames(45);
		assertTrue(host.drew(763) && host.drew(706) && host.drew(708));
		host.tap(400, 50);
		assertTrue(tank.isBonusActive());
		// This tap lands on one of the overlay's buttons and closes it; two frames later 717 is
		// drawn and 763 is not.
		host.tap(273, 333);
		host.frames(2);
		assertFalse(tank.isBonusActive());
		assertFalse(host.drew(763));
		assertTrue(host.drew(717));
	}

	/**
	 * A school of each of fish01-fish04: every group heading (launch and turns) is a radian angle
	 * within 90 degrees of horizontal or its mirror, and a group that ends a run rests at least
	 * the shortest cooldown (2000) before it launches again. The bowl's groups are stepped on
	 * directly, each step one frame's delta.
	 */
	@Test
	public void schoolsHeadAcrossAndRestBetweenRuns() {
		Host host = new Host();
		host.frames(3);
		SaveData.setFishBowlUnlock(host.activity, "022220000000000000000000000000");
		host.tap(50, 280);
		host.frames(3);
		FishTank tank = host.activity.getBowlScreen();
		FishSchool school = (FishSchool) Host.field(FishTank.class, "fishSchool", tank);
		boolean[] active = (boolean[]) Host.field(FishSchool.class, "active", school);
		float[] angle = (float[]) Host.field(FishSchool.class, "angle", school);
		// Each school.update call stands for one frame of this delta, so rest is counted in units
		// of delta rather than real time.
		long delta = tank.getFrameDelta();
		assertTrue(delta > 0);
		float[] rest = new float[active.length];
		boolean[] ran = new boolean[active.length];
		int relaunches = 0;
		for (int step = 0; step < 60000 && relaunches < 8; step++) {
			school.update();
			for (int i = 0; i < active.length; i++) {
				if (!active[i]) {
					// Inactive time adds up per group; with a delta of 16, for example, a group
					// must sit out 126 steps (2016) to pass the check.
					rest[i] += delta;
					continue;
				}
				assertTrue("angle " + angle[i], angle[i] > -Math.PI / 2 && angle[i] < 3 * Math.PI / 2);
				// A group counts as relaunched only if it ran before and then rested. Staying
				// active keeps rest at 0, and its first launch has ran still false, so neither is
				// counted.
				if (ran[i] && rest[i] > 0) {
					assertTrue("rest " + rest[i], rest[i] > 2000);
					relaunches++;
				}
				ran[i] = true;
				rest[i] = 0;
			}
		}
		// Reaching 8 within 60000 steps also shows that groups do launch again.
		assertEquals(8, relaunches);
	}

	/** A bowl sprite loaded again for a kind without a turn offset (tianluo) after one with it. */
	@Test
	public void spriteLoadsAgainForAnotherKind() {
		Host host = new Host();
		host.frames(3);
		host.tap(50, 280);
		FishTank tank = host.activity.getBowlScreen();
		MovingSprite sprite = new ArcSprite(tank, tank.getWorld());
		sprite.load(FishType.fish11, 0.15f, 4);
		sprite.load(FishType.tianluo, 0.15f, 4);
		// getFishData reports the kind of the last load.
		assertEquals(FishType.tianluo, sprite.getFishData());
	}
}
