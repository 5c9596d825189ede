/*
 * Drives the settings screen through Host taps and drags and checks three things: the saved
 * preferences, ScreenConfig's static sound flags, and private SettingsScreen fields read by
 * reflection. The first test walks the help, control-mode and sound pages in one session. The
 * second sets values, backs out, then builds a second Host in the same test and expects them back.
 */
package com.norvezo.sanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.norvezo.data.GameState;
import com.norvezo.data.ScreenConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 13: the settings pick the control mode, switch music and effects, scroll the help pages and
 * leave; and the rule that what was set is saved and restored on a new start.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Reads GameActivity's private settingScreen field for this Host's activity, so the checks see
	 * the live screen object.
	 */
	private static SettingsScreen settings(Host host) {
		return (SettingsScreen) Host.field(GameActivity.class, "settingScreen", host.activity);
	}

	@Test
	public void controlModeTogglesHelpPagesAndExit() {
		Host host = new Host();
		host.frames(3);
		host.tap(50, 390);
		// The tap at 50,390 on the main menu opens settings; every later tap in this test assumes
		// that screen.
		assertEquals(GameState.setting, host.state());
		// help pages scroll with a drag
		host.tap(547, 40);
		assertEquals(2, host.pref("settingc"));
		assertTrue(host.drew(12) && host.drew(11));
		// The slider value is kept as a boxed object and compared with equals after the drag, so
		// any change at all passes.
		Object low = Host.field(SettingsScreen.class, "sliderY", settings(host));
		host.drag(400, 400, 400, 100, 8);
		assertNotEquals(low, Host.field(SettingsScreen.class, "sliderY", settings(host)));
		// control mode page: mode 1 (top right)
		host.tap(165, 40);
		host.tap(546, 173);
		assertEquals(1, host.pref("controlMode"));
		// sound page: music, then effects
		host.tap(356, 40);
		// The saved page index follows the tab: 2 after the help tab, 1 after the sound tab.
		assertEquals(1, host.pref("settingc"));
		host.tap(400, 192);
		assertEquals(Boolean.FALSE, host.pref("sound_enabled"));
		assertFalse(ScreenConfig.musicEnabled);
		host.tap(400, 302);
		assertEquals(Boolean.FALSE, host.pref("audio"));
		assertFalse(ScreenConfig.effectsEnabled);
		// the exit button leads to the level map
		host.tap(761, 248);
		assertEquals(GameState.levelMap, host.state());
	}

	@Test
	public void savedSettingsAreRestoredOnANewStart() {
		Host first = new Host();
		first.frames(3);
		first.tap(50, 390);
		// The restart below is expected to show the mode chosen by this tap as selectedMode 2.
		first.tap(217, 355);
		first.tap(356, 40);
		first.tap(400, 192);
		first.back();
		assertEquals(GameState.fish, first.state());

		Host host = new Host();
		host.frames(3);
		assertFalse(ScreenConfig.musicEnabled);
		assertTrue(ScreenConfig.effectsEnabled);
		assertTrue(GameActivity.isLandscape());
		host.tap(50, 390);
		host.frames(2);
		// the sound page comes back with the music knob at "off" (right) and effects at "on" (left)
		assertTrue(host.drew(17));
		int musicKnob = -1, effectsKnob = -1;
		for (int[] draw : host.drawn()) {
			if (draw[0] == 19) {
				musicKnob = draw[1];
			} else if (draw[0] == 20) {
				effectsKnob = draw[1];
			}
		}
		// The loop keeps the second entry of the last draw of 19 and of 20, so the music knob must
		// lie more than 100 past the effects knob.
		assertTrue(musicKnob > effectsKnob + 100);
		assertEquals(2, Host.field(SettingsScreen.class, "selectedMode", settings(host)));
	}
}
