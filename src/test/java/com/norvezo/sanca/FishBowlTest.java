package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.GameState;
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
		host.tap(50, 280);
		assertEquals(GameState.bowl, host.state());
		FishTank tank = host.activity.getBowlScreen();
		assertNotNull(Host.field(FishTank.class, "fishSchool", tank));
		List<?> fishes = (List<?>) Host.field(FishTank.class, "fishes", tank);
		Set<String> kinds = new HashSet<String>();
		for (int i = 0; i < 900 && kinds.size() < 4; i++) {
			host.frame();
			for (Object fish : fishes) {
				kinds.add(fish.getClass().getSimpleName());
			}
		}
		assertEquals(new HashSet<String>(java.util.Arrays.asList("FadingSprite", "WanderingSprite", "PairedSprite",
				"WallBounceSprite")), kinds);
		MovingSprite swimmer = null;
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
		assertNotEquals(x, Host.field(MovingSprite.class, "posX", swimmer));

		// button 0 opens the fish shop, Back comes back
		host.tap(64, 440);
		assertEquals(GameState.bowolshop, host.state());
		host.back();
		assertEquals(GameState.bowl, host.state());

		// button 1: the flash, then the overlay with its two buttons; a tap beside them does nothing
		host.tap(736, 440);
		assertTrue(tank.isBonusActive());
		host.frames(45);
		assertTrue(host.drew(763) && host.drew(706) && host.drew(708));
		host.tap(400, 50);
		assertTrue(tank.isBonusActive());
		host.tap(273, 333);
		host.frames(2);
		assertFalse(tank.isBonusActive());
		assertFalse(host.drew(763));
		assertTrue(host.drew(717));
	}
}
