/*
 * Runs level 0 with help on, using Host input, and reads the tutorial's private phase and the
 * player's invulnerable flag by reflection. The first test feeds each phase the input it waits for
 * and records every phase change. The second forces combo, life-loss and sleep-fish events through
 * scene getters and closes each hint. It then checks the help preferences saved at pause,
 * including the sleep-fish count across later levels.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.GameState;
import com.norvezo.sanca.entity.Fish;
import com.norvezo.sanca.entity.FishPlayer;
import com.norvezo.sanca.fishing.ui.FishCatchScene;
import com.norvezo.sanca.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10: the tutorial on level 0 with help on runs its phases into normal play, and the combo,
 * life and sleep hints show once and are switched off when the level is paused.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	private static int phase(FishCatchScene tutorial) {
		return (Integer) Host.field(FishCatchScene.class, "phase", tutorial);
	}

	/** From the start to level 0 of the first world, tapping the intro until play begins. */
	private static GameScene startLevelZero(Host host) {
		host.frames(3);
		host.tap(736, 390);
		host.tap(400, 240);
		host.tap(150, 70);
		assertEquals(GameState.intro, host.state());
		for (int i = 0; i < 500 && host.state() != GameState.playing; i++) {
			host.tap(400, 240);
		}
		assertEquals(GameState.playing, host.state());
		return (GameScene) Host.field(GameActivity.class, "gameScene", host.activity);
	}

	@Test
	public void phasesReachNormalPlay() {
		Host host = new Host();
		GameScene scene = startLevelZero(host);
		FishCatchScene tutorial = scene.getTutorial();
		assertTrue(FishCatchScene.running);
		assertEquals(11, phase(tutorial));
		StringBuilder phases = new StringBuilder().append(11);
		// At most 400 steps; the loop ends early once FishCatchScene.running turns false.
		for (int i = 0; i < 400 && FishCatchScene.running; i++) {
			int phase = phase(tutorial);
			if (phase == 1) {
				// swim from edge to edge until enough distance and time are tracked
				float x = (i / 6) % 2 == 0 ? 780 : 20;
				host.drag(x, 240, x, 240, 10);
			} else if (phase == 5) {
				// swim into the lead fish
				Fish lead = tutorial.getLeadFish();
				// Converts world to screen by subtracting the camera, then flipping y on a
				// 480-high screen; a fish at y 300 with camera y 0 maps to 180.
				float x = lead.getX() - scene.getCameraX(), y = 480 - (lead.getY() - scene.getCameraY());
				host.drag(x, y, x, y, 5);
			} else if (phase == 8) {
				// the absorb slot (bottom right, GL 606,50) pulls the fish in
				host.tap(606, 430);
				host.frames(30);
			} else if (phase == 6) {
				// the hint (490 wide) reveals itself in full, so one tap goes on
				host.frames(60);
				host.tap(400, 400);
				assertEquals(7, phase(tutorial));
			} else if (phase == 0 || phase == 2 || phase == 4 || phase == 10) {
				host.waitMillis(300);
				host.tap(400, 400);
			} else {
				host.frame();
			}
			// Only the phase left at the end of each step is recorded, so the expected sequence
			// lists the changes seen between steps, and 9 is not among them.
			if (phase(tutorial) != phase) {
				phases.append(' ').append(phase(tutorial));
			}
		}
		assertEquals("11 0 1 2 3 4 5 6 7 8 10", phases.toString());
		assertFalse(FishCatchScene.running);
		assertEquals(GameState.playing, host.state());
		// help is switched off at the next pause
		host.back();
		assertEquals(GameState.gamestop, host.state());
		// Pausing after the tutorial writes showhelp as false.
		assertEquals(Boolean.FALSE, host.pref("showhelp"));
	}

	@Test
	public void comboLifeAndSleepHintsShowOnceAndSwitchOff() {
		Host host = new Host();
		GameScene scene = startLevelZero(host);
		host.frames(60);

		// a combo of ten catches
		for (int i = 0; i < 10; i++) {
			scene.getCatchController().advance();
		}
		host.frames(60);
		assertTrue(scene.isPanelShowing());
		assertTrue(host.drew(102) && host.drew(103));
		tapUntilClosed(host, scene);
		assertFalse(host.drew(102));

		// a life lost
		scene.getGaugeBar().decrement();
		// Waits up to 120 frames for the life hint to open.
		for (int i = 0; i < 120 && !scene.isPanelShowing(); i++) {
			host.frame();
		}
		host.frames(60);
		assertTrue(host.drew(104) && host.drew(105));
		tapUntilClosed(host, scene);

		// a sleepfish touches the player (once it is no longer invulnerable after its start)
		for (int i = 0; i < 600 && (Boolean) Host.field(FishPlayer.class, "invulnerable", scene.getPlayer()); i++) {
			host.frame();
		}
		scene.getPlayer().markCaught();
		for (int i = 0; i < 200 && !scene.getStageButton().isWaiting(); i++) {
			host.frame();
		}
		host.frames(30);
		assertTrue(host.drew(106) && host.drew(93));
		// One tap closes the sleep hint; three frames later the stage button must no longer be
		// waiting.
		host.tap(400, 240);
		host.frames(3);
		assertFalse(scene.getStageButton().isWaiting());

		host.back();
		assertEquals(GameState.gamestop, host.state());
		assertEquals(Boolean.FALSE, host.pref("helpCombo"));
		assertEquals(Boolean.FALSE, host.pref("helpLife"));
		// The sleep-fish hint is saved as a count, 1 after its first showing, unlike the combo and
		// life flags.
		assertEquals(1, host.pref("helpSleepfish"));

		// a level without sleep fish keeps the count
		host.playLevel(1);
		host.back();
		assertEquals(1, host.pref("helpSleepfish"));

		// the next sleep-fish level goes on from stage 1: the button, no flyer
		host.playLevel(15);
		scene = host.scene();
		for (int i = 0; i < 600 && (Boolean) Host.field(FishPlayer.class, "invulnerable", scene.getPlayer()); i++) {
			host.frame();
		}
		scene.getPlayer().markCaught();
		boolean flyer = false;
		// Steps one frame at a time until 93 is drawn, at most 200 frames, OR-ing in whether 106
		// was ever drawn along the way.
		for (int i = 0; i < 200 && !host.drew(93); i++) {
			host.frame();
			flyer |= host.drew(106);
		}
		assertTrue(host.drew(93));
		assertFalse(flyer || scene.getStageButton().isWaiting());
		host.back();
		// The count goes on to 2 after this second sleep-fish level.
		assertEquals(2, host.pref("helpSleepfish"));
	}

	private static void tapUntilClosed(Host host, GameScene scene) {
		// At most five taps, three frames apart; after that the panel must be closed.
		for (int i = 0; i < 5 && scene.isPanelShowing(); i++) {
			host.tap(400, 240);
			host.frames(3);
		}
		assertFalse(scene.isPanelShowing());
	}
}
